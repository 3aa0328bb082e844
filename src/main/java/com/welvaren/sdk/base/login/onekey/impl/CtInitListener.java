/*
 * Receives the CT login library's init result: code 0 sets the shared BaseQuickLogin.initialized
 * flag and asks the owning CtQuickLogin to run its card-support check, and any other code clears
 * the flag.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import cn.m4399.login.ct.api.OnResultListener;

import com.welvaren.sdk.base.log.Logger;

class CtInitListener implements OnResultListener {
   final CtQuickLogin owner;

   CtInitListener(CtQuickLogin owner) {
      this.owner = owner;
   }

   public void onResult(long code, String msg) {
      if (code == 0L) {
         BaseQuickLogin.initialized = true;
         Logger.info("SsjjQuickLogin", "初始化成功code:" + code + ",msg:" + msg);
         this.owner.checkCardSupport();
      } else {
         Logger.error("SsjjQuickLogin", "初始化失败，code:" + code + ",msg:" + msg);
         BaseQuickLogin.initialized = false;
      }

   }
}
