package com.welvaren.sdk.base.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.SdkHolder;

/**
 * The registration protocol dialog shown before a first one-key sign-in. Accepting calls the
 * listener; declining only closes the dialog.
 */
public class AgreementDialog {

    public interface OnAcceptListener {
        void onAccept();
    }

    private final AlertDialog dialog;

    public AgreementDialog(Context context, final OnAcceptListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("用户注册协议")
                .setMessage("登录即表示同意《用户协议》与《隐私政策》:\n"
                        + SdkHolder.getInstance().getUserAgreementUrl(5) + "\n"
                        + SdkHolder.getInstance().getPrivacyUrl(5))
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onAccept();
                        }
                    }
                })
                .setNegativeButton("不同意", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
