/*
 * Receives the union login library's init result and sets the shared BaseQuickLogin.initialized
 * flag to match. On success it also triggers the owner's card-support check. Both outcomes are
 * reported as an INIT element event that carries the code and the message.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import cn.m4399.login.union.api.OnResultListener;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.sdk.base.loginevent.LoginEventReporter.ElementId;
import com.welvaren.sdk.base.loginevent.LoginEventReporter.EventResult;

class UnionInitListener implements OnResultListener {
   final UnionQuickLogin2 owner;

   UnionInitListener(UnionQuickLogin2 owner) {
      this.owner = owner;
   }

   public void onResult(long code, String msg) {
      if (code == 0L) {
         BaseQuickLogin.initialized = true;
         Logger.info("SsjjQuickLogin", "初始化成功code:" + code + ",msg:" + msg);
         this.owner.checkCardSupport();
         // This runs after checkCardSupport returns, so an exception thrown there would skip the
         // SUCC event.
         LoginEventReporter.getInstance().reportElementEventSilently(1, 13, ElementId.INIT, EventResult.SUCC, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "" + code), LoginEventReporter.joinKeyValue("msg", msg)));
      } else {
         Logger.error("SsjjQuickLogin", "初始化失败，code:" + code + ",msg:" + msg);
         BaseQuickLogin.initialized = false;
         LoginEventReporter.getInstance().reportElementEventSilently(1, 13, ElementId.INIT, EventResult.FAIL, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "" + code), LoginEventReporter.joinKeyValue("msg", msg)));
      }

   }
}
