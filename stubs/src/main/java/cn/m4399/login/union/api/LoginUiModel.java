/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

import android.view.View;

/**
 * Settings of the library's sign-in screen. The stand-in draws no screen, so they are accepted and
 * not used.
 */
public class LoginUiModel {
    public LoginUiModel appLogo(int id) { return this; }

    public LoginUiModel appName(String name) { return this; }

    public LoginUiModel startActivityAnimation(int in, int out) { return this; }

    public LoginUiModel finishActivityAnimation(int in, int out) { return this; }

    public LoginUiModel loginActivityLayout(int layout) { return this; }

    public LoginUiModel privacyConfirmDialogLayout(int layout) { return this; }

    public LoginUiModel privacyContentActivityLayout(int layout) { return this; }

    public LoginUiModel privacyChecked(boolean checked) { return this; }

    public LoginUiModel privacySpans(PrivacySpannableHolder spans) { return this; }

    public LoginUiModel useCmUi(CmUiOnly cmUi) { return this; }

    public LoginUiModel extendView(ExtendViewHolder[] views) { return this; }

    /** A view of the app's own on the sign-in screen and what a click on it does. */
    public static class ExtendViewHolder {
        public ExtendViewHolder(int viewId, View.OnClickListener listener) {
        }
    }
}
