/*
 * Sends the server-given number and text through SmsUtil and passes the outcome to an
 * SmsSendCallback, which gets this sender, its context and the pay tag.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.common.utils.tool.sms.SmsUtil;

/**
 * 功能：短信支付：发送服务端给的短信（号码与内容），结果交给 SmsSendCallback
 */
class SmsSender {
    final PayController controller;
    final String channel;
    final Context context;

    SmsSender(PayController controller, String channel, Context context) {
        this.controller = controller;
        // requestSmsCode passes the same tag here and to send.
        this.channel = channel;
        this.context = context;
    }

    void send(String number, String text, String payTag) {
        SmsUtil.sendSms(context, number, text, new SmsSendCallback(this, context, payTag));
    }
}
