/*
 * Pays an order through the "qq_wallet" channel. It reads token_id from the order JSON, hands it
 * to BillingService, and turns the paid or not-paid answer into PayCallback codes.
 */
package com.welvaren.sdk.pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import standin.billing.BillingService;

/**
 * 功能：QQ钱包支付：把订单（token_id）交给QQ钱包，支付结果交给 PayCallback。
 */
public class QqWalletPay {

    public static void pay(Context context, String orderJson, final PayCallback callback) {
        String tokenId;
        try {
            tokenId = new JSONObject(orderJson).getString("token_id");
        } catch (JSONException e) {
            // FAILED (-1) comes only from unparsable JSON or a missing token_id. The wallet is
            // never opened in that case.
            callback.onPayResult(PayCallback.FAILED, "订单解析失败");
            return;
        }
        BillingService.open("qq_wallet", tokenId, new BillingService.Listener() {
            @Override
            public void onAnswer(boolean paid, String msg) {
                // A false answer is UNPAID (1), not FAILED.
                callback.onPayResult(paid ? PayCallback.PAID : PayCallback.UNPAID, msg);
            }
        });
    }
}
