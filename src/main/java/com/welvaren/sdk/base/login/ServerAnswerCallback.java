package com.welvaren.sdk.base.login;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.f;

import org.json.JSONObject;

/**
 * A server call's answer {"code":200,"msg":..,"data":..}: code 200 goes to onAnswer; a refusal goes to
 * onRefused with its code, msg and data (or null), an unreadable answer with -3, a failed request with its HTTP status.
 */
public abstract class ServerAnswerCallback extends BaseHttpCallback {

    protected abstract void onAnswer(JSONObject answer) throws Exception;

    protected abstract void onRefused(int code, String msg, JSONObject data);

    @Override
    public void a(f response) {
        super.a(response);
        try {
            JSONObject answer = new JSONObject((String) response.a);
            if (answer.optInt("code") == 200) {
                onAnswer(answer);
            } else {
                onRefused(answer.optInt("code"), answer.optString("msg"), answer.optJSONObject("data"));
            }
        } catch (Exception e) {
            onRefused(-3, "参数解析失败", null);
        }
    }

    @Override
    public void a(b error, String msg) {
        super.a(error, msg);
        onRefused(error.a(), "网络异常，请稍后再试", null);
    }
}
