package com.welvaren.sdk.base.login;

/**
 * 功能：实名制检查的结果（服务端 service/pay/real_name 的 status）
 */
public class RealNameStatus {
    /** 允许充值 */
    public static final int ALLOW = 1;
    /** 年龄太小，不允许充值 */
    public static final int UNDER_AGE = 2;
    /** 金额超过该年龄的限额 */
    public static final int OVER_LIMIT = 3;
    /** 未实名（取消填写），不允许充值 */
    public static final int CANCEL_DENIED = 4;
    /** 未实名（取消填写），仍允许充值 */
    public static final int CANCEL_ALLOWED = 5;
}
