/*
 * Holds the pay screen's choices without changing them; PayView makes one button per channel, and
 * PayController passes message with each confirmed pay.
 */
package com.welvaren.sdk.base.pay2;

import java.util.List;

/**
 * 功能：支付界面的支付方式配置：可选的支付方式，以及随订单提交的支付类型和附言
 */
public class ChannelConfig {
    public final String payType;
    public final String message;
    public final List<PayChannel> channels;

    public ChannelConfig(String payType, String message, List<PayChannel> channels) {
        this.payType = payType;
        this.message = message;
        // The list is stored as given, so later changes by the caller show through.
        this.channels = channels;
    }
}
