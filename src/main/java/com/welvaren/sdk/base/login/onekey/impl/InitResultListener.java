/*
 * Receives the library's init result for UnionQuickLogin. Code 0 sets the shared initialized flag
 * and starts the card-support check, while any other code clears the flag. Both outcomes are
 * reported as INIT element events carrying the code and message.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import cn.m4399.login.union.api.OnResultListener;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;

class InitResultListener implements OnResultListener {
    final UnionQuickLogin owner;

    InitResultListener(UnionQuickLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(long code, String msg) {
        if (code == 0) {
            BaseQuickLogin.initialized = true;
            Logger.info("SsjjQuickLogin", "初始化成功" + "code:" + code + ",msg:" + msg);
            // The support check runs only after a successful init, so a failed init leaves
            // cardSupported at its earlier value.
            owner.checkCardSupport();
            LoginEventReporter.getInstance().reportElementEventSilently(1, 13, LoginEventReporter.ElementId.INIT, LoginEventReporter.EventResult.SUCC, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "" + code), LoginEventReporter.joinKeyValue("msg", msg)));
        } else {
            Logger.error("SsjjQuickLogin", "初始化失败，code:" + code + ",msg:" + msg);
            BaseQuickLogin.initialized = false;
            LoginEventReporter.getInstance().reportElementEventSilently(1, 13, LoginEventReporter.ElementId.INIT, LoginEventReporter.EventResult.FAIL, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "" + code), LoginEventReporter.joinKeyValue("msg", msg)));
        }
    }
}
