/*
 * Records the result of sending the payment SMS, naming each event after the sender's channel.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.common.utils.tool.sms.SmsUtil;
import com.welvaren.sdk.base.stat.Analytics;
import com.welvaren.sdk.base.log.Logger;

class SmsSendCallback extends SmsUtil.SimpleCallback {
    final SmsSender owner;
    final Context context;
    final String tag;

    SmsSendCallback(SmsSender sender, Context ctx, String payTag) {
        owner = sender;
        context = ctx;
        tag = payTag;
    }

    @Override
    public void onSendSuccess() {
        Logger.info("sdk", "send sms ok");
        owner.controller.showLoading("短信发送成功...");
        Analytics.trackEvent(context, "pay", owner.channel + "_send_sms_1", "");
    }

    @Override
    public void onSendFail() {
        Logger.info("sdk", "send sms fail");
        Analytics.trackEvent(context, "pay", owner.channel + "_send_sms_0", "");
        // On failure, a running smsTask is cancelled and the field cleared. requestSmsCode is then
        // called with this tag and 3 while smsTask is null.
        if (owner.controller.smsTask != null && !owner.controller.smsTask.isCancelled()) {
            owner.controller.smsTask.cancel(true);
        }
        owner.controller.smsTask = null;
        owner.controller.requestSmsCode(owner.context, tag, 3);
    }
}
