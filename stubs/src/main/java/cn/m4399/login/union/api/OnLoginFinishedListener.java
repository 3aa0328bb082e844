/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

/** Answer of login: code 0 with the signed-in user, otherwise an error code and no user. */
public interface OnLoginFinishedListener {
    void onLoginFinished(long code, String msg, User user);
}
