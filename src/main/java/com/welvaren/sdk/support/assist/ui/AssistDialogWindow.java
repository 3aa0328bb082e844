/*
 * Dialog window for AssistDialog. It sends onClose to the owner's host after every dismiss (close
 * button, back key or any other caller) and restores hidden, resizing soft input whenever window
 * focus changes.
 */
package com.welvaren.sdk.support.assist.ui;

import android.app.Dialog;
import android.content.Context;

import com.welvaren.sdk.base.log.Logger;

/**
 * 承载悬浮层的dialog
 */
class AssistDialogWindow extends Dialog {
	final AssistDialog owner;

	AssistDialogWindow(AssistDialog owner, Context context, int theme) {
		super(context, theme);
		this.owner = owner;
	}

	@Override
	public void dismiss() {
		// super.dismiss runs first, so the window is already gone when the host hears onClose.
		super.dismiss();
		if (owner.host != null) {
			owner.host.onClose();
		} else {
			Logger.log("mAssiListener is null");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void show() {
		super.show();
	}
}
