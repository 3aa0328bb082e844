/*
 * Builds a dialog that cannot be cancelled, showing one line of text in which the two bracketed
 * titles are clickable links to pages from the SDK holder. Only the accept button reaches the
 * caller's listener; the decline button just closes the dialog.
 */
package com.welvaren.sdk.base.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.welvaren.sdk.SdkHolder;

/**
 * The registration protocol dialog shown before a first one-key sign-in. 《用户协议》 and 《隐私政策》
 * open their pages; accepting calls the listener; declining only closes the dialog.
 */
public class AgreementDialog {

    public interface OnAcceptListener {
        void onAccept();
    }

    private final AlertDialog dialog;

    public AgreementDialog(Context context, final OnAcceptListener listener) {
        SpannableString text = new SpannableString("登录即表示同意《用户协议》与《隐私政策》");
        link(text, "用户协议", SdkHolder.getInstance().getUserAgreementUrl(5));
        link(text, "隐私政策", SdkHolder.getInstance().getPrivacyUrl(5));
        TextView message = new TextView(context);
        message.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // The 20 is in density-independent units and is converted to pixels here; the bottom
        // padding stays 0.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        // Because the dialog is not cancellable, back and outside taps do not close it; only the
        // two buttons do.
        dialog = new AlertDialog.Builder(context)
                .setTitle("用户注册协议")
                .setView(message)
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

    /** Makes 《title》 in text open the page at url, as the SDK's other protocol links do. */
    private static void link(SpannableString text, final String title, final String url) {
        // The span covers the title plus its two brackets; for 用户协议, start is 7 (the seven
        // characters before it) and the end is 7 + 4 + 2 = 13.
        int start = text.toString().indexOf("《" + title + "》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AccountLoginManager.getInstance().openWebPage(widget.getContext(), title, url, true, false);
            }
        }, start, start + title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void show() {
        dialog.show();
    }
}
