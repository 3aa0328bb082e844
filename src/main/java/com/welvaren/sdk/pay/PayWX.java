package com.welvaren.sdk.pay;

import android.content.Context;

import com.welvaren.sdk.base.log.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：微信APP支付。pay 发出 PayReq（微信拒收时即回调失败），微信的结果经 WXPayEventHandlerActivity 交给 onResp，再回调 PayCallback。
 */
public class PayWX {

    /** The api of the last pay, which also parses WeChat's reply. */
    public static IWXAPI api;
    static PayCallback pending;

    /** Looked up by name (WxPayOrderCallback): keep this signature. */
    public static void pay(Context context, String orderJson, PayCallback callback) throws JSONException {
        JSONObject order = new JSONObject(orderJson);
        PayReq req = new PayReq();
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.packageValue = order.getString("package");
        req.sign = order.getString("sign");
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), req.appId, false);
        api.registerApp(req.appId);
        pending = callback;
        boolean sent = api.sendReq(req);
        Logger.info("PayWX", "sendReq " + sent);
        if (!sent) {
            pending = null;
            callback.onPayResult(PayCallback.FAILED, "微信支付请求发送失败");
        }
    }

    /** WeChat's pay reply: goes to the callback of the last pay, once. */
    public static void onResp(BaseResp resp) {
        PayCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onPayResult(resp.errCode, resp.errStr);
        }
    }
}
