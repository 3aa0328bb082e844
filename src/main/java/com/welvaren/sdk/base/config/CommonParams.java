package com.welvaren.sdk.base.config;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.xutils.http.e;

/**
 * The game's SDK credentials (string resources welvaren_app_id and welvaren_app_secret) and the
 * params that go on every server call.
 */
public class CommonParams {

    private static CommonParams instance;

    public final String appId;
    public final String appSecret;
    private final String packageName;

    private CommonParams(Context context) {
        appId = string(context, "welvaren_app_id");
        appSecret = string(context, "welvaren_app_secret");
        packageName = context.getPackageName();
    }

    public static synchronized CommonParams getInstance(Context context) {
        if (instance == null) {
            instance = new CommonParams(context.getApplicationContext());
        }
        return instance;
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id > 0 ? context.getString(id) : "";
    }

    /** The game's app_id and package name. */
    public void addCommonParams(e params) {
        params.b("app_id", appId);
        params.b("pkg", packageName);
    }

    /** The request time and the signed-in account's token. */
    public void addSecurityParams(e params) {
        params.b("time", String.valueOf(System.currentTimeMillis() / 1000));
        String token = AccountLoginManager.getInstance().getToken();
        params.b("access_token", token == null ? "" : token);
    }
}
