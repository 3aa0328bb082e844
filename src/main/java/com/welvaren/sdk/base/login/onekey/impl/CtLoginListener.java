/*
 * Handles the outcome of a one-key login started by CtQuickLogin.login. On code 0 with a user, it
 * passes the uid and both tokens, with the caller's callback, to the owner's loginWithToken.
 * Otherwise it reports a failure, but only when a callback was given.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.content.Context;

import cn.m4399.login.ct.api.OnLoginFinishedListener;
import cn.m4399.login.ct.api.User;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.onekey.LoginCallback;

class CtLoginListener implements OnLoginFinishedListener {
   final CtQuickLogin owner;
   final Context context;
   final LoginCallback callback;

   CtLoginListener(CtQuickLogin owner, Context context, LoginCallback callback) {
      this.owner = owner;
      this.context = context;
      this.callback = callback;
   }

   public void onLoginFinished(long code, String msg, User user) {
      if (code == 0L) {
         if (user != null) {
            String uid = user.uid();
            String accessToken = user.accessToken();
            String refreshToken = user.refreshToken();
            Logger.info("SsjjQuickLogin", "一键登录成功:uid:" + uid);
            this.owner.loginWithToken(this.context, uid, accessToken, refreshToken, this.callback);
         } else if (this.callback != null) {
            this.callback.onFailure(-2, "回调对象为空");
         }
      } else {
         Logger.error(" 一键登录失败... code:" + code + "msg:" + msg);
         if (this.callback != null) {
            // The long code is narrowed to int, so only its low 32 bits reach the callback.
            this.callback.onFailure((int)code, msg);
         }
      }

   }
}
