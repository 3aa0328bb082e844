/*
 * Stand-in for the China Telecom one-key (carrier number) sign-in library cn.m4399.login.ct,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.ct.api;

/**
 * Settings of the library's sign-in screen. The stand-in draws no screen, so they are accepted and
 * not used.
 */
public class LoginUiModel {
    public LoginUiModel appLogo(int id) { return this; }

    public LoginUiModel appName(String name) { return this; }

    public LoginUiModel startActivityAnimation(int in, int out) { return this; }

    public LoginUiModel finishEnterAnimation(int in, int out) { return this; }

    public LoginUiModel loginActivityLayout(int layout) { return this; }

    public LoginUiModel privacyConfirmDialogLayout(int layout) { return this; }

    public LoginUiModel privacyContentActivityLayout(int layout) { return this; }
}
