/*
 * Receives the library's login result. Code 0 with a user passes the uid, access token and refresh
 * token to the owner's loginWithToken for the server exchange. Code 0 without a user reports -2,
 * and any other code goes to the callback narrowed to int.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.content.Context;

import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.User;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.onekey.LoginCallback;

class LoginFinishedListener implements OnLoginFinishedListener {
    final UnionQuickLogin owner;
    final Context context;
    final LoginCallback callback;

    LoginFinishedListener(UnionQuickLogin owner, Context context, LoginCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onLoginFinished(long code, String msg, User user) {
        if (code == 0) {
            if (user != null) {
                String uid = user.uid();
                String token = user.accessToken();
                String refreshToken = user.refreshToken();
                Logger.info("SsjjQuickLogin", "一键登录成功:uid:" + uid);
                // The same callback is handed on, so the final result comes from
                // SwiftPhoneLoginCallback. If uid or token is empty, loginWithToken returns and
                // the callback is never called.
                owner.loginWithToken(context, uid, token, refreshToken, callback);
            } else {
                if (callback != null) {
                    callback.onResult(-2, "回调对象为空");
                }
            }
        } else {
            Logger.error(" 一键登录失败... code:" + code + "msg:" + msg);
            if (callback != null) {
                callback.onResult((int) code, msg);
            }
        }
    }
}
