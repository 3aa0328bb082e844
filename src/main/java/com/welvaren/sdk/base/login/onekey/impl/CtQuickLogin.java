/*
 * Connects the optional CT one-key login library to the BaseQuickLogin flow. init starts the
 * library with the app's cid and a CtInitListener that records the result, then builds one
 * LoginUiModel from resources looked up by name. login and checkSupport pass work to the library
 * with listeners that report back to this object. login needs init to have built the model first.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.ct.api.Client;
import cn.m4399.login.ct.api.LoginNonPassword;
import cn.m4399.login.ct.api.LoginUiModel;
import cn.m4399.login.ct.api.Options;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.base.config.ServiceLocator;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.onekey.LoginCallback;

public class CtQuickLogin extends BaseQuickLogin {
   /**
    * Static, so every instance shares the model from the most recent init that got this far; it
    * stays null until then.
    */
   private static LoginUiModel uiModel = null;

   @Override
   public void init(Context context) {
      if (context != null) {
         if (!this.isLibAvailable(context)) {
            Logger.error("SsjjQuickLogin", "don't have quick login lib");
         } else {
            try {
               String appCid = this.getCid(context);
               // Success is recorded by CtInitListener, not by this method, and the library gets
               // the application context rather than the caller's.
               LoginNonPassword.init((new Options()).debuggable(false).appContext(context.getApplicationContext()), (new Client()).withId(appCid), new CtInitListener(this));
               // Resources are resolved by name at runtime, and getIdentifier returns 0 for any
               // name the app package does not contain.
               int start_anim = context.getResources().getIdentifier("ssjj_slide_in_right", "anim", context.getPackageName());
               int end_anim = context.getResources().getIdentifier("ssjj_slide_out_left", "anim", context.getPackageName());
               int finish_start_anim = context.getResources().getIdentifier("ssjj_slide_in_left", "anim", context.getPackageName());
               int finish_end_anim = context.getResources().getIdentifier("ssjj_slide_out_right", "anim", context.getPackageName());
               int login_layout_id = context.getResources().getIdentifier("ssjj_activity_ct_account_auth", "layout", context.getPackageName());
               int xieyi_layout_id = context.getResources().getIdentifier("ssjj_dialog_ct_account_privacy", "layout", context.getPackageName());
               int customer_privace_layout_id = context.getResources().getIdentifier("ssjj_activity_ct_account_privacy", "layout", context.getPackageName());
               String appName = AppInfoUtils.getAppName(context);
               int iconId = AppInfoUtils.getAppLogo(context, context.getPackageName());
               uiModel = (new LoginUiModel()).appLogo(iconId).appName(appName).startActivityAnimation(start_anim, end_anim).finishEnterAnimation(finish_start_anim, finish_end_anim).loginActivityLayout(login_layout_id).privacyConfirmDialogLayout(xieyi_layout_id).privacyContentActivityLayout(customer_privace_layout_id);
               protocolShown = ServiceLocator.getInstance().getProtocolShown();
               cid = ServiceLocator.getInstance().getCid();
               Logger.info("SsjjQuickLogin", "init old quick register sdk suc");
            } catch (Exception e) {
               // Any exception while starting the library or building the model clears the shared
               // flag; uiModel keeps whatever value it held before, because it is assigned only
               // after every lookup succeeds.
               initialized = false;
               e.printStackTrace();
            }

         }
      }
   }

   @Override
   void login(Context context, LoginCallback callback) {
      // Without a model the call does nothing and the callback is never invoked; context must be
      // an Activity or the cast throws.
      if (uiModel != null) {
         LoginNonPassword.login((Activity) context, new CtLoginListener(this, context, callback), uiModel);
      }

   }

   @Override
   void checkSupport(BaseQuickLogin.SupportCallback callback) {
      LoginNonPassword.canSupport(new CtCheckSupportListener(this, callback));
   }

   // The CT login library is optional; probe for it by class name.
   @Override
   boolean isLibAvailable(Context context) {
      boolean result = false;

      try {
         Class.forName("cn.m4399.login.ct.api.Client");
         result = true;
      } catch (ClassNotFoundException e) {
      }

      return result;
   }
}
