/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

/** Settings of the China Mobile sign-in screen; not drawn by the stand-in. */
public class CmUiOnly {
    public CmUiOnly loginUiLayout(int layout) { return this; }

    public CmUiOnly useDialogMode(int width, int height) { return this; }

    public CmUiOnly dialogTheme(int theme) { return this; }
}
