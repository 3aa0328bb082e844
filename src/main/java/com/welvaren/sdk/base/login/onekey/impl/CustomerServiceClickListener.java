/*
 * Click handler for the customer-service view that UnionQuickLogin2 adds to its login screen: it
 * reports the click for the current login type and state, then opens customer service from the
 * clicked view's context.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.view.View;

import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.sdk.base.loginevent.LoginEventReporter.ElementId;
import com.welvaren.sdk.base.loginevent.LoginEventReporter.EventResult;
import com.welvaren.sdk.base.login.AccountLoginManager;

class CustomerServiceClickListener implements View.OnClickListener {
   final BaseQuickLogin owner;

   CustomerServiceClickListener(BaseQuickLogin owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      try {
         // Reporting runs first, and any Throwable from either step is swallowed, so a failing
         // report also skips opening customer service.
         LoginEventReporter.getInstance().reportElementEventSilently(AccountLoginManager.getInstance().getLoginType(), AccountLoginManager.getInstance().getLoginState(), ElementId.OCSBTN, EventResult.CLICK, "");
         AccountLoginManager.getInstance().openCustomerService(v.getContext());
      } catch (Throwable e) {
      }

   }
}
