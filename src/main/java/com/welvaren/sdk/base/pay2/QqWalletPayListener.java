/*
 * Records a "pay" event with action "result_<code>_<tag>" and the milliseconds elapsed since the
 * order callback's start time, then finishes the pay through the owning controller.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.stat.Analytics;
import com.welvaren.sdk.pay.PayCallback;

/**
 * 功能：QQ钱包支付的结果：统计后交给 PayController
 */
class QqWalletPayListener implements PayCallback {
    final QqWalletOrderCallback order;

    QqWalletPayListener(QqWalletOrderCallback callback, String orderJson) {
        // orderJson is not kept; only the order callback is.
        order = callback;
    }

    @Override
    public void onPayResult(int code, String msg) {
        Analytics.trackEvent(order.owner.getContext(), "pay", "result_" + code + "_" + order.tag, "" + (System.currentTimeMillis() - order.startTime));
        order.owner.finishPay(code, msg);
    }
}
