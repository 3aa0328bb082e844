package com.welvaren.sdk.pay;

/**
 * 功能：支付结果回调。code 与微信 BaseResp.ErrCode 一致（0 成功，-1 失败，-2 取消），另加未支付。
 */
public interface PayCallback {
    int PAID = 0;
    int FAILED = -1;
    int CANCELLED = -2;
    int UNPAID = 1;

    void onPayResult(int code, String msg);
}
