package com.welvaren.sdk.base.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Login prompts, such as "switch account?" asked from a page.
 */
public class LoginFlow {

	/** Hears the prompt's buttons; true closes the prompt. */
	public interface LoginFlowListener {
		boolean onDismiss();

		boolean onConfirm();
	}

	public static void confirm(Context context, String message, final LoginFlowListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", null).setNegativeButton("取消", null).create();
		dialog.show();
		// Set after show so that the prompt stays open unless the listener returns true.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener.onConfirm()) {
					dialog.dismiss();
				}
			}
		});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener.onDismiss()) {
					dialog.dismiss();
				}
			}
		});
	}
}
