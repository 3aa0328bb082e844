package com.welvaren.sdk.base.login.onekey.impl;

import cn.m4399.login.ct.api.OnResultListener;

/**
 * Support answer of the CT library for CtQuickLogin: code 0 means the card can sign in.
 */
class CtCheckSupportListener implements OnResultListener {
    final CtQuickLogin owner;
    final BaseQuickLogin.SupportCallback callback;

    CtCheckSupportListener(CtQuickLogin owner, BaseQuickLogin.SupportCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(long code, String msg) {
        if (callback == null) return;
        if (code == 0L) {
            callback.onSupported(code, msg);
        } else {
            callback.onUnsupported(code, msg);
        }
    }
}
