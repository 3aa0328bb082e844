/*
 * Adapts ServerAnswerCallback to PayController.OrderCallback: an accepted answer passes its "data"
 * field as text, and a refusal passes only its code and message, dropping its data.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.login.ServerAnswerCallback;

import org.json.JSONObject;

/**
 * 功能：处理支付服务端请求的结果：code 200 把 data 交给 onSuccess，其他交给 onFail
 */
class OrderHttpCallback extends ServerAnswerCallback {
    final PayController.OrderCallback callback;

    OrderHttpCallback(PayController.OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAnswer(JSONObject answer) {
        // optString gives "" when data is missing, and the callers' new JSONObject on "" then
        // throws JSONException.
        callback.onSuccess(answer.optString("data"));
    }

    @Override
    protected void onRefused(int code, String msg, JSONObject data) {
        callback.onFail(code, msg);
    }
}
