package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.f;

import org.json.JSONObject;

/**
 * 功能：处理支付服务端请求的结果：code 200 把 data 交给 onSuccess，其他交给 onFail
 */
class OrderHttpCallback extends BaseHttpCallback {
    final PayController.OrderCallback callback;

    OrderHttpCallback(PayController.OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(b error, String msg) {
        super.a(error, msg);
        callback.onFail(error.a(), "网络异常，请稍后再试");
    }

    @Override
    public void a(f response) {
        super.a(response);
        try {
            JSONObject json = new JSONObject((String) response.a);
            if (json.optInt("code") == 200) {
                callback.onSuccess(json.optString("data"));
            } else {
                callback.onFail(json.optInt("code"), json.optString("msg"));
            }
        } catch (Exception e) {
            callback.onFail(-3, "参数解析失败");
        }
    }
}
