/*
 * Asks the server whether the signed-in account may pay a given amount. check calls onStart at
 * once, then sends a GET with uid and money to service/pay/real_name. The result comes back as the
 * integer data.status through onResult, or as the server's message through onError.
 */
package com.welvaren.sdk.support;

import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.ServerAnswerCallback;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.http.b.c_2;
import com.welvaren.xutils.http.e;

import org.json.JSONObject;

/**
 * 功能：充值前的实名制检查：服务端按当前账号的实名信息和金额给出 RealNameStatus。
 */
public class RealNameChecker {

    public interface Callback {
        void onStart();

        /** result is the Integer status (see RealNameStatus). */
        void onResult(Object result);

        void onError(String msg);
    }

    public static void check(String money, final Callback callback) {
        // onStart runs synchronously on the caller's thread, before the request is sent.
        callback.onStart();
        e params = new e();
        params.b("uid", "" + AccountLoginManager.getInstance().getUserId());
        params.b("money", money);
        new b_2().a(c_2.a.GET, AccountLoginManager.serverUrl + "service/pay/real_name", params, new ServerAnswerCallback() {
            @Override
            protected void onAnswer(JSONObject answer) throws Exception {
                // If data or status is absent, these calls throw JSONException, and onAnswer lets
                // it propagate to ServerAnswerCallback.
                callback.onResult(answer.getJSONObject("data").getInt("status"));
            }

            @Override
            protected void onRefused(int code, String msg, JSONObject data) {
                // Only the message reaches the caller; the refusal code and data are dropped.
                callback.onError(msg);
            }
        });
    }
}
