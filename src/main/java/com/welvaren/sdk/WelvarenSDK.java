package com.welvaren.sdk;

import android.app.Activity;
import android.content.Context;

import com.welvaren.sdk.base.config.CommonParams;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.nickname.QuickLoginManager;
import com.welvaren.sdk.base.login.wechat.WxLoginHandler;
import com.welvaren.sdk.event.EventData;
import com.welvaren.sdk.event.EventManager;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.http.b.c_2;
import com.welvaren.xutils.http.e;

import org.json.JSONObject;

/**
 * The SDK start: {@link #init(Activity)} sets up WeChat and one-key sign-in and fetches the SDK
 * config, which reaches every EventManager listener as the config event (code 0, cfgJson).
 */
public class WelvarenSDK {

    /** EventManager code of a module change told through {@link #notifyChanged}. */
    public static final int CODE_CHANGED = 1;

    private static final WelvarenSDK INSTANCE = new WelvarenSDK();

    private WxLoginHandler wxLoginHandler;
    private JSONObject config;

    public static WelvarenSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        SdkHolder.getInstance().init(activity);
        AccountLoginManager.getInstance().init(activity);
        config = null;
        wxLoginHandler = new WxLoginHandler();
        wxLoginHandler.init(activity);
        QuickLoginManager.getInstance().init(activity);
        e params = new e();
        CommonParams.getInstance(activity).addCommonParams(params);
        new b_2().a(c_2.a.GET, AccountLoginManager.serverUrl + "service/sdk/config", params, new SdkConfigCallback(this));
    }

    /** The server's answer to the config request: keeps the config and sends the config event. */
    void onConfig(JSONObject config) {
        this.config = config;
        EventData data = new EventData();
        data.put("cfgJson", config.toString());
        EventManager.getInstance().dispatch(0, "config", data);
    }

    /** The SDK config, null until it has arrived. */
    public JSONObject getConfig() {
        return config;
    }

    /** The live WeChat sign-in handler (null before the SDK start), for the wxapi activities. */
    public WxLoginHandler getWxLoginHandler() {
        return wxLoginHandler;
    }

    /**
     * Tells the SDK's event listeners that a module's state changed (e.g. "assistant",
     * "clearNoReadMsgTips"): code CODE_CHANGED, msg the action, data module, action and data.
     */
    public void notifyChanged(String module, String action, Object value) {
        Logger.info("notifyChanged " + module + " " + action);
        EventData data = new EventData();
        data.put("module", module);
        data.put("action", action);
        data.put("data", value == null ? null : String.valueOf(value));
        EventManager.getInstance().dispatch(CODE_CHANGED, action, data);
    }

    /** The game's client id: its SDK app id ("" before the SDK start). */
    public static String getClientId() {
        Context context = SdkHolder.getInstance().getContext();
        return context == null ? "" : CommonParams.getInstance(context).appId;
    }
}
