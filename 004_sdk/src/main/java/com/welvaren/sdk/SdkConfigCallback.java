package com.welvaren.sdk;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.f;

import org.json.JSONObject;

/**
 * Answer to the SDK config request: {"code":200,"data":{config}} hands the config to WelvarenSDK;
 * a refusal or a failed request is only logged (no config event is sent).
 */
class SdkConfigCallback extends BaseHttpCallback {
    final WelvarenSDK sdk;

    SdkConfigCallback(WelvarenSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void a(f response) {
        super.a(response);
        try {
            JSONObject json = new JSONObject((String) response.a);
            if (json.optInt("code") == 200) {
                sdk.onConfig(json.getJSONObject("data"));
            } else {
                Logger.error("sdk config refused: " + json.optString("msg"));
            }
        } catch (Exception e) {
            Logger.error("sdk config unreadable: " + e);
        }
    }

    @Override
    public void a(b error, String msg) {
        super.a(error, msg);
        Logger.error("sdk config failed: " + msg);
    }
}
