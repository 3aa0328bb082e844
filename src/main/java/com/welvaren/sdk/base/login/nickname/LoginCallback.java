package com.welvaren.sdk.base.login.nickname;

/**
 * Result of a WeChat sign-in; the one-key results come through the members it extends.
 */
public interface LoginCallback extends com.welvaren.sdk.base.login.onekey.LoginCallback {

    void onError(String msg);

    void onCancel();
}
