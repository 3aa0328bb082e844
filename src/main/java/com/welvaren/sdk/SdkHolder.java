package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountLoginManager;

/**
 * Holds what the SDK start hands on to parts that are called without a context (the app context),
 * and the addresses of the SDK's legal pages. The scene code picks the page variant.
 */
public class SdkHolder {

    private static final SdkHolder INSTANCE = new SdkHolder();
    private Context context;

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The app context, null before the SDK start. */
    public Context getContext() {
        return context;
    }

    public String getPrivacyUrl(int scene) {
        return AccountLoginManager.serverUrl + "service/sdk/page?name=privacy&scene=" + scene;
    }

    public String getUserAgreementUrl(int scene) {
        return AccountLoginManager.serverUrl + "service/sdk/page?name=agreement&scene=" + scene;
    }

    public String getCustomerServiceUrl() {
        return AccountLoginManager.serverUrl + "service/sdk/page?name=service&scene=0";
    }
}
