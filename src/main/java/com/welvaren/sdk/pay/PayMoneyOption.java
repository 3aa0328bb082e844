package com.welvaren.sdk.pay;

/**
 * 功能：一档充值金额
 */
public class PayMoneyOption {
    /** Whole yuan, as an integer string (e.g. "30"). */
    public String amount;

    public PayMoneyOption(String amount) {
        this.amount = amount;
    }
}
