/*
 * Pairs a channel id with its button label; PayController branches on channelId to choose how an
 * order is fetched, and tag gives the stats key.
 */
package com.welvaren.sdk.base.pay2;

/**
 * 功能：一种支付方式（微信APP、微信H5、QQ钱包、短信）
 */
public class PayChannel {
    public static final int WECHAT = 1;
    public static final int WECHAT_H5 = 2;
    public static final int QQ_WALLET = 3;
    public static final int SMS = 4;

    public final int channelId;
    /** Shown on the channel's button. */
    public final String name;

    public PayChannel(int channelId, String name) {
        this.channelId = channelId;
        this.name = name;
    }

    /** The channel's key in the pay stats. */
    String tag() {
        // Any id outside 1 to 3 falls to "sms", so both SMS (4) and an unknown id such as 7 report
        // as "sms".
        switch (channelId) {
            case WECHAT:
                return "wx";
            case WECHAT_H5:
                return "wxh5";
            case QQ_WALLET:
                return "qqwallet";
            default:
                return "sms";
        }
    }
}
