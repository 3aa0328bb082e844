/*
 * Handles the result of the support check started by showProtocolAndLogin. When the card is
 * supported, it either logs in at once or first registers an AgreementAcceptListener, so login
 * waits for the agreement to be accepted. When the card is unsupported, it passes the code and
 * message to the login callback.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.content.Context;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.LoginStatus;
import com.welvaren.sdk.base.login.onekey.LoginCallback;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;

class AgreementCallback implements BaseQuickLogin.SupportCallback {

    final BaseQuickLogin quickLogin;
    final Context context;
    final LoginCallback callback;

    AgreementCallback(
        BaseQuickLogin quickLogin,
        Context context,
        LoginCallback loginCallback) {
        this.quickLogin = quickLogin;
        this.context = context;
        this.callback = loginCallback;
    }

    @Override
    public void onSupported(long code, String msg) {

        // Without a context, neither the agreement check nor the login can run, so a supported
        // result is dropped and the callback is not called.
        if (context == null) {
            return;
        }
        // The dialog step is taken only when LoginStatus asks for it and the shared protocolShown
        // flag is still false. Setting the listener defers login until onAccept; otherwise login
        // starts directly.
        if (LoginStatus.shouldShowProtocol(context) && !BaseQuickLogin.protocolShown) {
            Logger.info("SsjjQuickLogin", "显示同意用户注册协议");
            LoginEventReporter.getInstance().reportElementEventSilently(AccountLoginManager.getInstance().getSessionId(), 13, LoginEventReporter.ElementId.REGPROTOCOL, LoginEventReporter.EventResult.SHOW, "");
            AccountLoginManager.getInstance().setAgreementListener(new AgreementAcceptListener(this));
        } else {
            Logger.info("SsjjQuickLogin", "不显示同意用户注册协议");
            quickLogin.login(context, callback);
        }
    }

    @Override
    public void onUnsupported(long code, String msg) {
        Logger.info("SsjjQuickLogin", "不支持一键登录SDK : " + code + ",msg: " + msg);
        if (callback != null) {
            // The library's long code is narrowed to int for the callback. A check failure also
            // lands here through the interface's default onCheckFailure.
            callback.onResult((int) code, msg);
        }
    }
}
