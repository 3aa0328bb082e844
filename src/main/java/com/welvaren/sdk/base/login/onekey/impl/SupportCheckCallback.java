/*
 * Stores the card-support result of the check started after init. Supported sets cardSupported
 * and, when a login is pending, sets login state 0. Unsupported clears the flag, then picks state
 * 0 if the agreement was already shown, otherwise state 4. It never starts a login itself.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.LoginStatus;

class SupportCheckCallback implements BaseQuickLogin.SupportCallback {
    final BaseQuickLogin quickLogin;

    SupportCheckCallback(BaseQuickLogin quickLogin) {
        this.quickLogin = quickLogin;
    }

    @Override
    public void onSupported(long code, String msg) {
        BaseQuickLogin.cardSupported = true;
        Logger.info("SsjjQuickLogin", "支持该卡,示quick login，code：" + code + ",msg:" + msg);
        if (LoginStatus.isLoginPending()) {
            AccountLoginManager.getInstance().setLoginState(0);
        }
    }

    @Override
    public void onUnsupported(long code, String msg) {
        BaseQuickLogin.cardSupported = false;
        Logger.error("SsjjQuickLogin", "不支持该卡");

        // isProtocolShown reads the shared static flag, which UnionQuickLogin.init restores from
        // ServiceLocator.
        if (quickLogin.isProtocolShown()) {
            Logger.error("SsjjQuickLogin", "不支持该卡，但以前已经显示过,code:" + code + ",msg:" + msg);
            AccountLoginManager.getInstance().setLoginState(0);
        } else {
            Logger.error("SsjjQuickLogin", "不支持该卡,不显示quick login :" + msg + ",code : " + code);
            AccountLoginManager.getInstance().setLoginState(4);
        }
    }
}
