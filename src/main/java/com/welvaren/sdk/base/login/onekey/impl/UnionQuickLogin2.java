/*
 * Connects the optional union one-key login library to the BaseQuickLogin flow. init starts the
 * library with the app's cid and a UnionInitListener, then builds a LoginUiModel from resources
 * looked up by name. The model holds a formatted privacy notice, a separate CmUiOnly layout shown
 * in dialog mode, and a customer-service view. login refreshes the privacy-checked state before
 * each launch and sends results and errors to listeners created per call. Exceptions thrown during
 * login or the support check reach the caller as -20002.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.CmUiOnly;
import cn.m4399.login.union.api.LoginNonPassword;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.Options;
import cn.m4399.login.union.api.PrivacySpannableHolder;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.config.ServiceLocator;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.LoginStatus;
import com.welvaren.sdk.base.login.onekey.LoginCallback;

public class UnionQuickLogin2 extends BaseQuickLogin {
   /**
    * Static and changed by login, so all instances share one model and the privacy flag from the
    * latest login call.
    */
   protected static LoginUiModel uiModel = null;
   /**
    * Holds the callback of the latest login call.
    */
   protected LoginCallback loginCallback;

   @Override
   public void init(Context context) {
      if (context != null) {
         if (!this.isLibAvailable(context)) {
            Logger.error("SsjjQuickLogin", "don't have quick login lib");
         } else {
            try {
               String appCid = this.getCid(context);
               // Success is recorded by UnionInitListener, not by this method.
               LoginNonPassword.init((new Options()).debuggable(false).appContext(context.getApplicationContext()), (new Client()).withId(appCid), new UnionInitListener(this));
               int start_anim = context.getResources().getIdentifier("ssjj_slide_in_right", "anim", context.getPackageName());
               int end_anim = context.getResources().getIdentifier("ssjj_slide_out_left", "anim", context.getPackageName());
               int finish_start_anim = context.getResources().getIdentifier("ssjj_slide_in_left", "anim", context.getPackageName());
               int finish_end_anim = context.getResources().getIdentifier("ssjj_slide_out_right", "anim", context.getPackageName());
               int login_layout_id_yidong = context.getResources().getIdentifier("ssjj_activity_ct_account_auth_yidong", "layout", context.getPackageName());
               int login_layout_id = context.getResources().getIdentifier("ssjj_activity_ct_account_auth", "layout", context.getPackageName());
               int xieyi_layout_id = context.getResources().getIdentifier("ssjj_dialog_ct_account_privacy", "layout", context.getPackageName());
               int customer_privace_layout_id = context.getResources().getIdentifier("demo_activity_ct_account_privacy", "layout", context.getPackageName());
               // Looked up by name; getIdentifier returns 0 for any name missing from the app
               // package.
               int kefu_id = context.getResources().getIdentifier("ct_account_nav_kefu", "id", context.getPackageName());
               int link_color_id = context.getResources().getIdentifier("ssjj_color_privacy_highlight", "color", context.getPackageName());
               int dialogTheme = context.getResources().getIdentifier("cm_dialog_theme", "style", context.getPackageName());
               String appName = AppInfoUtils.getAppName(context);
               int iconId = AppInfoUtils.getAppLogo(context, context.getPackageName());
               // The four Content entries follow the order of the placeholders %1$s to %4$s:
               // operator privacy, user agreement, privacy policy, then the app name.
               // OperatorPrivacy gets the color resource id, while the others get the resolved
               // color value. privacyChecked starts false here, and login overwrites it.
               uiModel = (new LoginUiModel()).appLogo(iconId).appName(appName).startActivityAnimation(start_anim, end_anim).finishActivityAnimation(finish_start_anim, finish_end_anim).loginActivityLayout(login_layout_id).privacyChecked(false).privacyConfirmDialogLayout(xieyi_layout_id).privacyContentActivityLayout(customer_privace_layout_id).privacySpans(new PrivacySpannableHolder("勾选即同意《%1$s》与《%2$s》、《%3$s》并授权%4$s获取本机号码", new PrivacySpannableHolder.Content[]{new PrivacySpannableHolder.OperatorPrivacy(link_color_id), new PrivacySpannableHolder.Privacy("用户协议", context.getResources().getColor(link_color_id), SdkHolder.getInstance().getUserAgreementUrl(5)), new PrivacySpannableHolder.Privacy("隐私政策", context.getResources().getColor(link_color_id), SdkHolder.getInstance().getPrivacyUrl(5)), new PrivacySpannableHolder.Content(appName, context.getResources().getColor(link_color_id))})).useCmUi((new CmUiOnly()).loginUiLayout(login_layout_id_yidong).useDialogMode(289, 254).dialogTheme(dialogTheme)).extendView(new LoginUiModel.ExtendViewHolder[]{new LoginUiModel.ExtendViewHolder(kefu_id, new CustomerServiceClickListener(this))});
               protocolShown = ServiceLocator.getInstance().getProtocolShown();
               cid = ServiceLocator.getInstance().getCid();
               Logger.info("SsjjQuickLogin", "init new quick register sdk suc ");
            } catch (Throwable e) {
               // Throwable is caught, so errors as well as exceptions clear the flag; uiModel
               // keeps its earlier value if building it failed.
               initialized = false;
               e.printStackTrace();
            }

         }
      }
   }

   @Override
   void login(Context context, LoginCallback callback) {
      this.loginCallback = callback;
      // With no model the call returns silently and the callback is never invoked, although
      // loginCallback has already been updated.
      if (uiModel != null) {
         try {
            // Copies the current privacy state into the shared model before each launch.
            uiModel.privacyChecked(LoginStatus.isPrivacyChecked());
            LoginNonPassword.login((Activity) context, new UnionLoginResultListener(this, context, callback), new UnionLoginErrorListener(this, callback), uiModel);
         } catch (Exception e) {
            // Covers a context that is not an Activity, whose cast throws ClassCastException, as
            // well as exceptions from the library call; both reach the callback as -20002 with the
            // exception message.
            e.printStackTrace();
            if (callback != null) {
               callback.onFailure(-20002, e.getMessage());
            }
         }

      }
   }

   @Override
   void checkSupport(BaseQuickLogin.SupportCallback callback) {
      try {
         LoginNonPassword.canSupport(new UnionCheckSupportListener(this, callback));
      } catch (Exception e) {
         if (callback != null) {
            // Works like login: an exception from the support query becomes onCheckFailure with
            // -20002.
            callback.onCheckFailure(-20002L, e.getMessage());
         }
      }

   }

   // The union login library is optional; probe for it by class name.
   @Override
   boolean isLibAvailable(Context context) {
      boolean result = false;

      try {
         Class.forName("cn.m4399.login.union.api.Client");
         result = true;
      } catch (ClassNotFoundException e) {
      }

      return result;
   }
}
