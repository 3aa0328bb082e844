/*
 * Handles the order request for QQ wallet payment. On failure it dismisses the loading, records
 * get_order_0_t_ with the tag and elapsed milliseconds, and toasts the message. On success it
 * treats the order as a JSON string, shows a loading message, records the success and start
 * events, and calls QqWalletPay.pay with a QqWalletPayListener bound to this callback.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.stat.Analytics;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.pay.QqWalletPay;

class QqWalletOrderCallback extends PayController.OrderCallback {

    final PayController owner;
    final PayController.PayOrderInfo orderInfo;
    final String tag;
    final long startTime;

    QqWalletOrderCallback(PayController controller, PayController.PayOrderInfo info, String payTag, long start) {
        // OrderCallback is an inner class of PayController, so the qualified super call supplies
        // its enclosing instance.
        controller.super();
        owner = controller;
        orderInfo = info;
        tag = payTag;
        startTime = start;
    }

    @Override
    void onFail(int code, String msg) {
        owner.dismissLoading();
        // Elapsed time is milliseconds since startTime; for example, a start of 1000 and a current
        // time of 1350 record "350".
        Analytics.trackEvent(owner.getContext(), "pay", "get_order_0_t_" + tag, "" + (System.currentTimeMillis() - startTime));
        Toast.makeText(owner.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    void onSuccess(Object orderJSON) {
        String jsonStr = (String) orderJSON;
        Logger.info(PayController.TAG, "doPayH5QQWallet jsonStr is " + jsonStr);
        owner.showLoading("正在打开QQ钱包支付...");
        QqWalletPayListener listener = new QqWalletPayListener(this, jsonStr);
        Analytics.trackEvent(owner.getContext(), "pay", "get_order_1_t_" + tag, "" + (System.currentTimeMillis() - startTime));
        Analytics.trackEvent(owner.getContext(), "pay", "start_" + tag, "");
        QqWalletPay.pay(owner.getContext(), jsonStr, listener);//进行支付
    }
}
