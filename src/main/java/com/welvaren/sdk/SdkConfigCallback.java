package com.welvaren.sdk;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.ServerAnswerCallback;

import org.json.JSONObject;

/**
 * Answer to the SDK config request: {"code":200,"data":{config}} hands the config to WelvarenSDK;
 * a refusal or a failed request is only logged (no config event is sent).
 */
class SdkConfigCallback extends ServerAnswerCallback {
    final WelvarenSDK sdk;

    SdkConfigCallback(WelvarenSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    protected void onAnswer(JSONObject answer) throws Exception {
        sdk.onConfig(answer.getJSONObject("data"));
    }

    @Override
    protected void onRefused(int code, String msg, JSONObject data) {
        Logger.error("sdk config refused: " + code + " " + msg);
    }
}
