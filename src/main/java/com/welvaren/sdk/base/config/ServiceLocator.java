package com.welvaren.sdk.base.config;

import android.content.Context;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.login.LoginStatus;

/**
 * Cached sign-in facts read at one-key init: whether the registration protocol was already
 * accepted (the flag LoginStatus stores) and the quick-login cid (string resource
 * welvaren_quick_login_cid). Both need the SDK start's context; before it they read as not shown and "".
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public boolean getProtocolShown() {
        Context context = SdkHolder.getInstance().getContext();
        return context != null && !LoginStatus.shouldShowProtocol(context);
    }

    public String getCid() {
        Context context = SdkHolder.getInstance().getContext();
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier("welvaren_quick_login_cid", "string", context.getPackageName());
        return id > 0 ? context.getString(id) : "";
    }
}
