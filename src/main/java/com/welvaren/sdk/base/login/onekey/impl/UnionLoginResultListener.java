/*
 * Result listener that UnionQuickLogin2.login registers with the union library. Code 0 with a user
 * passes the uid, access token and refresh token to the owner's loginWithToken, and code 0 without
 * a user fails with -2. Every other code except 100001 goes to the callback with its message.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.content.Context;

import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.User;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.onekey.LoginCallback;

class UnionLoginResultListener implements OnLoginFinishedListener {
   final UnionQuickLogin2 owner;
   final Context context;
   final LoginCallback callback;

   UnionLoginResultListener(UnionQuickLogin2 owner, Context context, LoginCallback callback) {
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
      } else if (code == 100001L) {
         Logger.info("当前手机下已经绑定多个账号，显示账号选择列表");
      } else {
         Logger.error(" 一键登录失败... code:" + code + "msg:" + msg);
         if (this.callback != null) {
            // (int) keeps the low 32 bits, so a code beyond the int range changes value.
            this.callback.onFailure((int)code, msg);
         }
      }

   }
}
