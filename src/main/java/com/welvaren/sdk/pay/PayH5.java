/*
 * Pays an order through the H5 channel. It reads mweb_url from the order JSON, opens it with
 * BillingService under "wechat_h5", and turns the paid or not-paid answer into PayCallback codes.
 */
package com.welvaren.sdk.pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import standin.billing.BillingService;

/**
 * 功能：微信H5支付：打开订单的支付页面（mweb_url），页面关闭后把支付结果交给 PayCallback。
 */
public class PayH5 {

    public static void pay(Context context, String orderJson, final PayCallback callback) {
        String url;
        try {
            url = new JSONObject(orderJson).getString("mweb_url");
        } catch (JSONException e) {
            // This is the only place this method reports FAILED (-1). It happens when the JSON
            // does not parse or has no mweb_url.
            callback.onPayResult(PayCallback.FAILED, "订单解析失败");
            return;
        }
        BillingService.open("wechat_h5", url, new BillingService.Listener() {
            @Override
            public void onAnswer(boolean paid, String msg) {
                // A false answer maps to UNPAID (1), not FAILED.
                callback.onPayResult(paid ? PayCallback.PAID : PayCallback.UNPAID, msg);
            }
        });
    }
}
