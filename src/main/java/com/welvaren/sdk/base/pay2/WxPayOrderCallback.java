/*
 * Handles the order request for native WeChat payment. On failure it records get_order_0_t_ with
 * the elapsed milliseconds, dismisses the loading and toasts the message. On success it records
 * the events, shows a loading message, and wraps the order string in a PayResultListener. It then
 * calls PayWX.pay by reflection only when isWxPayInstalled accepts that string.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.stat.Analytics;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.pay.PayCallback;

class WxPayOrderCallback extends PayController.OrderCallback {
    final PayController owner;
    final String tag;
    final long startTime;

    WxPayOrderCallback(PayController controller, String payTag, long start) {
        controller.super();
        owner = controller;
        tag = payTag;
        startTime = start;
    }

    @Override
    void onFail(int code, String msg) {
        // The timing is recorded before the loading is dismissed, in the reverse order of the
        // other order callbacks.
        Analytics.trackEvent(owner.getContext(), "pay", "get_order_0_t_" + tag, "" + (System.currentTimeMillis() - startTime));
        owner.dismissLoading();
        Toast.makeText(owner.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    void onSuccess(final Object orderJSON) {
        Analytics.trackEvent(owner.getContext(), "pay", "get_order_1_t_" + tag, "" + (System.currentTimeMillis() - startTime));
        String jsonStr = (String) orderJSON;

        owner.showLoading("正在打开微信...", 1500);

        Analytics.trackEvent(owner.getContext(), "pay", "start_" + tag, "");
        Logger.info(PayController.TAG, jsonStr);

        // PayResultListener is an inner class, so it needs the controller instance. It is passed
        // as the PayCallback.
        final PayController.PayResultListener resultListener = owner.new PayResultListener(jsonStr);

        // When isWxPayInstalled returns false, no pay call is made here.
        if(owner.isWxPayInstalled(jsonStr)){
            try {
                // The static pay(Context, String, PayCallback) is looked up by name and invoked
                // with a null receiver. A missing class or method, or an exception thrown inside
                // pay, is only logged.
                Class.forName("com.welvaren.sdk.pay.PayWX").getMethod("pay",
                        Context.class, String.class, PayCallback.class)
                        .invoke(null, owner.getContext(), jsonStr, resultListener);
            } catch (Exception e) {
                Log.i("sdk", "WXPay ERROR!!!");
                e.printStackTrace();
            }
        }


    }
}
