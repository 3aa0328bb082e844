package com.welvaren.sdk.base.login.onekey.impl;

import cn.m4399.login.union.api.OnResultListener;

/**
 * Support answer of the union library for UnionQuickLogin2: code 0 means the card can sign in.
 */
class UnionCheckSupportListener implements OnResultListener {
    final UnionQuickLogin2 owner;
    final BaseQuickLogin.SupportCallback callback;

    UnionCheckSupportListener(UnionQuickLogin2 owner, BaseQuickLogin.SupportCallback callback) {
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
