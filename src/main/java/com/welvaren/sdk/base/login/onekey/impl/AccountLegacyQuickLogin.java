package com.welvaren.sdk.base.login.onekey.impl;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.union.api.LoginNonPassword;

import com.welvaren.sdk.base.login.onekey.LoginCallback;

/**
 * Union library build that supports several accounts per number: init and the support check are
 * UnionQuickLogin's; the login result goes to UnionLoginListener, where the library shows its own
 * account chooser for code 100001.
 */
public class AccountLegacyQuickLogin extends UnionQuickLogin {

    @Override
    void login(Context context, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (uiModel != null) {
            try {
                LoginNonPassword.login((Activity) context, new UnionLoginListener(this, context, loginCallback), uiModel);
            } catch (Exception e) {
                if (loginCallback != null) {
                    loginCallback.onFailure(-20002, e.getMessage());
                }
            }
        }
    }
}
