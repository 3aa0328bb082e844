/*
 * Common base for the quick-login implementations. Subclasses supply init, checkSupport, login and
 * isLibAvailable. This class keeps the shared flags and drives a two-step login: a support check,
 * then the library login. A library login yields a uid and tokens, and loginWithToken exchanges
 * them with the server through a signed GET to oauth2/swift_phone_login. The flags are static, so
 * every instance and helper callback in the package reads and writes the same values.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.content.Context;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.core.RequestHelper;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.onekey.LoginCallback;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.http.b.c_2;
import com.welvaren.xutils.http.e;

public abstract class BaseQuickLogin {

    /**
     * Set by the library's init result listener; loginIfInitialized refuses to log in while it is
     * false.
     */
    static boolean initialized = false;
    /**
     * Written by SupportCheckCallback once checkCardSupport gets an answer.
     */
    static boolean cardSupported = false;
    static String cid = "";
    /**
     * Read by AgreementCallback to decide whether the agreement dialog can be skipped.
     */
    static boolean protocolShown = false;//是否已经显示过用户协议

    public BaseQuickLogin() {
    }

    public abstract void init(Context context);

    abstract void login(Context context, LoginCallback loginCallback);

    abstract void checkSupport(SupportCallback callback);

    public void setCid(String cid) {
        BaseQuickLogin.cid = cid;
    }

    public void setProtocolShown(boolean protocolShown) {
        BaseQuickLogin.protocolShown = protocolShown;
    }

    public boolean isCardSupported() {
        return cardSupported;
    }

    abstract boolean isLibAvailable(Context context);

    void checkCardSupport() {
        // Records the result into cardSupported and the login state through SupportCheckCallback;
        // it does not start a login.
        checkSupport(new SupportCheckCallback(this));
    }

    public void loginIfInitialized(Context context, LoginCallback loginCallback) {
        if (initialized) {
            // login过程分为两步
            // 1.第一步用来判断是否支持一键登录
            // 2.第二步执行登录
            showProtocolAndLogin(context, loginCallback);
        } else {
            // Before init completes, the callback gets code -1 with a not-initialized message, and
            // no support check runs.
            if (loginCallback != null) {
                loginCallback.onResult(-1, "未初始化完成");
            }
            Logger.info("SsjjQuickLogin", "一键登录sdk还未初始化完成");
        }
    }

    /**
     * Reads the cid from the app string resource welvaren_quick_login_cid. A missing or empty
     * resource yields the fixed default below.
     */
    protected String getCid(Context context) {
        String appCid = null;
        int cidId = context.getResources().getIdentifier("welvaren_quick_login_cid", "string", context.getPackageName());
        // getIdentifier returns 0 when the app defines no such resource, so only a positive id is
        // read.
        if (cidId > 0) {
            appCid = context.getString(cidId);
        }
        if (StringUtils.isEmpty(appCid)) {
            appCid = "YOUR_QUICK_LOGIN_CID";
        }
        return appCid;
    }

    public void showProtocolAndLogin(Context context, LoginCallback loginCallback) {
        // Login is reached only through AgreementCallback, after the support check reports the
        // card as supported.
        checkSupport(new AgreementCallback(this, context, loginCallback));
    }

    public boolean isProtocolShown() {
        return protocolShown;
    }

    void loginWithToken(final Context context, String uid, String token, String refreshToken, final LoginCallback loginCallback) {
        // With an empty uid or token, this returns before any report, loading indicator or
        // callback, so the caller gets no result.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(token)) {
            return;
        }
        LoginEventReporter.getInstance().reportLoginResult(AccountLoginManager.getInstance().getSessionId(), 13, LoginEventReporter.EventResult.START, "");
        AccountLoginManager.getInstance().showLoading("登录中...");
        // baseUrl is read at call time, so the endpoint follows whatever AccountLoginManager holds
        // at that moment.
        String url = AccountLoginManager.baseUrl + "oauth2/swift_phone_login";
        e params = new e();
        params.b("uid", uid);
        params.b("token", token);
        params.b("retoken", refreshToken);
        // Common parameters are added before addSignature runs, so the signing step sees them.
        RequestHelper.getInstance(context).addCommonParams(params);
        RequestHelper.getInstance(context).addSignature(params);
        // The reply is handled by SwiftPhoneLoginCallback, which reports the outcome and calls
        // loginCallback.
        new b_2().a(c_2.a.GET, url, params, new SwiftPhoneLoginCallback(this, loginCallback));


    }

    public interface SupportCallback {
        void onSupported(long code, String msg);//支持当前手机卡取号，弹出登录界面

        void onUnsupported(long code, String msg);//当前手机卡不支持取号

        /**
         * Implementations that do not override this treat a check failure exactly like an
         * unsupported card.
         */
        default void onCheckFailure(long code, String msg) { onUnsupported(code, msg); }
    }
}
