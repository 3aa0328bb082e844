/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

/** Answer of init and of the support check: code 0 is success. */
public interface OnResultListener {
    void onResult(long code, String msg);
}
