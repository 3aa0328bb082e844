/*
 * Quick-login implementation over the union-package library API. init checks that the library is
 * present and starts library initialization with the app's cid; the result arrives in
 * InitResultListener. It then builds a shared login screen model from the app's own animation,
 * layout and view resources, and restores protocolShown and cid from ServiceLocator. checkSupport
 * asks the library whether the card can be used, and login opens the library screen with the
 * model. An exception from checkSupport or login is reported with code -20002.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.union.api.Client;
import cn.m4399.login.union.api.LoginNonPassword;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.Options;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.base.config.ServiceLocator;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.onekey.LoginCallback;

public class UnionQuickLogin extends BaseQuickLogin  {

    /**
     * Static, so the model built by one instance's init is used by every instance; login does
     * nothing while it is null.
     */
    protected static LoginUiModel uiModel = null;
    /**
     * Set on each login call.
     */
    protected LoginCallback loginCallback;

    private void applyEnterAnimation(Context context) {
        if (uiModel == null) {
            return;
        }
        // getIdentifier gives 0 for an undefined animation, and that 0 is passed on unchanged.
        int inRes = context.getResources().getIdentifier("ssjj_slide_in_left", "anim", context.getPackageName());
        int outRes = context.getResources().getIdentifier("ssjj_slide_out_right", "anim", context.getPackageName());
        try {
            // finishEnterAnimation is called through reflection, so this runs against library
            // versions lacking that method. Any failure, including the missing method, is ignored.
            // The int ids are boxed to match the Integer parameters.
            Class uiModelClass = Class.forName("cn.m4399.login.union.api.LoginUiModel");
            uiModelClass.getMethod("finishEnterAnimation", Integer.class, Integer.class).invoke(uiModel, inRes, outRes);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void init(Context context) {
        if (context == null) return;
        //判断是否存在新版sdk的类，若没有，则不初始化
        if (!isLibAvailable(context)) {
            Logger.error("SsjjQuickLogin", "don't have quick login lib");
            return;
        }
        try {
            String appCid = getCid(context);
            // Initialization is asynchronous: initialized is set later by InitResultListener, not
            // by this call.
            LoginNonPassword.init(
                    new Options()
                            .debuggable(false)
                            .appContext(context.getApplicationContext()),
                    new Client().withId(appCid),
                    new InitResultListener(this)
            );

            // Each lookup yields 0 for a resource the app does not define, and the model receives
            // that 0 unchanged.
            int activityAnimIn = context.getResources().getIdentifier("ssjj_slide_in_right", "anim", context.getPackageName());
            int activityAnimOut = context.getResources().getIdentifier("ssjj_slide_out_left", "anim", context.getPackageName());
            int mainLayoutId = context.getResources().getIdentifier("ssjj_activity_ct_account_auth", "layout", context.getPackageName());
            int privacyDialogLayoutId = context.getResources().getIdentifier("ssjj_dialog_ct_account_privacy", "layout", context.getPackageName());
            int privacyContentLayoutId = context.getResources().getIdentifier("ssjj_activity_ct_account_privacy", "layout", context.getPackageName());
            int userAgreementId = context.getResources().getIdentifier("ct_auth_privacy_user_xieyi", "id", context.getPackageName());
            int privacyId = context.getResources().getIdentifier("ct_auth_privacy_user_yinsi", "id", context.getPackageName());
            int customerServiceId = context.getResources().getIdentifier("ct_account_nav_kefu", "id", context.getPackageName());

            String appName = AppInfoUtils.getAppName(context);
            int appIconId = AppInfoUtils.getAppIcon(context, context.getPackageName());
            // Three extension views are attached: the user agreement, privacy and customer service
            // links, each with a click listener holding this instance.
            uiModel =
                    new LoginUiModel()
                            .appLogo(appIconId)
                            .appName(appName)
                            .startActivityAnimation(activityAnimIn, activityAnimOut)
                            .loginActivityLayout(mainLayoutId)
                            .privacyConfirmDialogLayout(privacyDialogLayoutId)
                            .privacyContentActivityLayout(privacyContentLayoutId)
                            .extendView(new LoginUiModel.ExtendViewHolder[]{new LoginUiModel.ExtendViewHolder(userAgreementId, new UserAgreementClickListener(this)), new LoginUiModel.ExtendViewHolder(privacyId, new PrivacyClickListener(this)), new LoginUiModel.ExtendViewHolder(customerServiceId, new CustomerServiceClickListener(this))});

            applyEnterAnimation(context);

            //从缓存中读取protocolShown和cid
            protocolShown = ServiceLocator.getInstance().getProtocolShown();
            // These restores run only after the model is built. If anything above throws, the
            // catch skips them and the static values stay as they were.
            cid = ServiceLocator.getInstance().getCid();

            Logger.info("SsjjQuickLogin", "init new quick register sdk suc ");
        } catch (Throwable t) {
            // Any Throwable during setup clears the shared initialized flag.
            initialized = false;
            t.printStackTrace();
        }
    }

    @Override
    void login(Context context, LoginCallback loginCallback) {
        this.loginCallback=loginCallback;
        if (uiModel != null) {
            try {
                // context is cast to Activity. Any other Context throws ClassCastException, which
                // is caught and reported as -20002 with its message.
                LoginNonPassword.login((Activity) context, new LoginFinishedListener(this, context, loginCallback), uiModel);
            } catch (Exception e) {
                if (loginCallback != null) {
                    loginCallback.onResult(-20002, e.getMessage());
                }
            }
        }
    }

    @Override
    void checkSupport(SupportCallback callback) {
        try {
            // The library's answer reaches callback through CanSupportListener. A thrown Exception
            // is reported as unsupported with -20002.
            LoginNonPassword.canSupport(new CanSupportListener(this, callback));
        } catch (Exception e) {
            if (callback != null) {
                callback.onUnsupported(-20002, e.getMessage());
            }
        }
    }

    @Override
    boolean isLibAvailable(Context context) {
        try {
            // Only the union Client class is checked, the same class QuickLoginManager probes
            // last.
            Class.forName("cn.m4399.login.union.api.Client");
        } catch (ClassNotFoundException ignored) {
            return false;
        }
        return true;
    }


}
