/*
 * Follows the same order-callback pattern as the QQ wallet path. It tracks events named after the
 * tag with the elapsed milliseconds since startTime. On failure it dismisses the loading and
 * toasts the message.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.stat.Analytics;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.pay.PayH5;

/**
 * 功能：paycontroller 细化dopay逻辑分支，
 *    一些统计打点上报，
 *    dismissLoading
 *    调用WeChatH5PayListener
 *    进行微信支付
 */

class WeChatH5OrderCallback extends PayController.OrderCallback {
    final PayController owner;
    final PayController.PayOrderInfo orderInfo;
    final String tag;
    final long startTime;

    WeChatH5OrderCallback(PayController controller, PayController.PayOrderInfo info, String payTag, long start) {
        // The qualified super call gives the inner OrderCallback its enclosing PayController.
        controller.super();
        owner = controller;
        orderInfo = info;
        tag = payTag;
        startTime = start;
    }

    @Override
    void onFail(int code, String msg) {
        owner.dismissLoading();
        Analytics.trackEvent(owner.getContext(), "pay", "get_order_0_t_" + tag, "" + (System.currentTimeMillis() - startTime));
        Toast.makeText(owner.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    void onSuccess(Object orderJSON) {
        String jsonStr = (String) orderJSON;
        Logger.info(PayController.TAG, "doPayH5WeChat jsonStr is " + jsonStr);
        // The loading shown here is not dismissed in this class.
        owner.showLoading("正在打开微信H5支付...");
        WeChatH5PayListener h5PayListener = new WeChatH5PayListener(this, jsonStr);
        Analytics.trackEvent(owner.getContext(), "pay", "get_order_1_t_" + tag, "" + (System.currentTimeMillis() - startTime));
        Analytics.trackEvent(owner.getContext(), "pay", "start_" + tag, "");
        // PayH5.pay receives the root view's context, while the toast and analytics calls use
        // getContext.
        PayH5.pay(owner.rootView.getContext(), jsonStr, h5PayListener);// 支付入口 进入微信支付
    }
}
