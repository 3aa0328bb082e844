/*
 * Passes each error that the union library raises while its login screen is open to the caller's
 * login callback as a failure, and logs it.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import cn.m4399.login.union.api.OnResultListener;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.onekey.LoginCallback;

/**
 * Errors the union library raises while its login UI is open, for UnionQuickLogin2.
 */
class UnionLoginErrorListener implements OnResultListener {
    final UnionQuickLogin2 owner;
    final LoginCallback callback;

    UnionLoginErrorListener(UnionQuickLogin2 owner, LoginCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(long code, String msg) {
        Logger.error(" 一键登录出错... code:" + code + "msg:" + msg);
        if (callback != null) {
            // The library's long code is cast to int, so a code outside the int range would wrap
            // around.
            callback.onFailure((int) code, msg);
        }
    }
}
