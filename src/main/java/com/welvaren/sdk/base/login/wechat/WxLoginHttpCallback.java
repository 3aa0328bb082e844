/*
 * Turns the server reply to the weixin_login request into login results. A transport failure or a
 * body that fails to parse becomes loginCallback.onError. A parsed body becomes onResult with the
 * server code and the data string, and code 200 also passes the data object to
 * AccountLoginManager.onLoginSuccess. Every outcome except an empty body is reported to
 * LoginEventReporter under WXLOGINSUBMIT.
 */
package com.welvaren.sdk.base.login.wechat;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.f;

import org.json.JSONObject;

/**
 * 功能：处理微信登录的请求结果
 */

class WxLoginHttpCallback extends BaseHttpCallback {
    final WxLoginHandler wxHandler;

    WxLoginHttpCallback(WxLoginHandler wxHandler) {
        this.wxHandler = wxHandler;
    }

    @Override
    public void a(b error, String msg) {
        super.a(error, msg);
        // The transport failure is reported with event id 13 plus the error's code and message;
        // the other reports here use 18.
        LoginEventReporter.getInstance().reportElementEvent(AccountLoginManager.getInstance().getUserId(), 13, LoginEventReporter.ElementId.WXLOGINSUBMIT, LoginEventReporter.EventResult.FAIL, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", error.a()+""),LoginEventReporter.joinKeyValue("msg", msg)));
        if (wxHandler.loginCallback != null) {
            wxHandler.loginCallback.onError("微信登录失败,参数解析失败");
        }
    }

    @Override
    public void a(f responseInfo) {
        super.a(responseInfo);
        Logger.info("doWXLogin:" + (String) responseInfo.a);
        if (responseInfo != null) {
            String responseJson = (String) responseInfo.a;
            // An empty body produces no report; loginCallback gets the parse-failure error.
            if (!StringUtils.isEmpty(responseJson)) {
                try {
                    String content = "";
                    JSONObject jsonObject = new JSONObject(responseJson);
                    // optInt gives 0 when code is missing, so such a body takes the non-200
                    // branch.
                    int code = jsonObject.optInt("code");
                    // optString gives "" when data is missing, and gives an object's JSON text
                    // when it is present.
                    String data = jsonObject.optString("data");
                    if (jsonObject.has("msg")){
                        content = jsonObject.optString("msg");
                    }
                    // For example, {"code":200,"data":{"uid":1}} calls onLoginSuccess with that
                    // object, then onResult(200, "{\"uid\":1}"). {"code":401,"msg":"expired"}
                    // reports code=401 and msg=expired, then calls onResult(401, "").
                    if (code == 200) {

                        // 登录打点:微信登录成功
                        LoginEventReporter.getInstance().reportElementEvent(AccountLoginManager.getInstance().getUserId(),18, LoginEventReporter.ElementId.WXLOGINSUBMIT, LoginEventReporter.EventResult.SUCC,"");
                        AccountLoginManager.getInstance().onLoginSuccess(jsonObject.optJSONObject("data"));

                        if (wxHandler.loginCallback != null) {
                            wxHandler.loginCallback.onResult(200, data);
                        }
                    } else {

                        // 登录打点:微信登录失败
                        LoginEventReporter.getInstance().reportElementEvent(AccountLoginManager.getInstance().getUserId(),18, LoginEventReporter.ElementId.WXLOGINSUBMIT, LoginEventReporter.EventResult.FAIL,LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", code+""),LoginEventReporter.joinKeyValue("msg", content)));

                        if (wxHandler.loginCallback != null) {
                            wxHandler.loginCallback.onResult(code, data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // 登录打点:微信登录失败
                    LoginEventReporter.getInstance().reportElementEvent(AccountLoginManager.getInstance().getUserId(),18, LoginEventReporter.ElementId.WXLOGINSUBMIT, LoginEventReporter.EventResult.FAIL,LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "-3"),LoginEventReporter.joinKeyValue("msg", "参数解析失败")));

                    if (wxHandler.loginCallback != null) {
                        wxHandler.loginCallback.onError("微信登录失败,参数解析失败");
                    }
                }
            } else if (wxHandler.loginCallback != null) {
                wxHandler.loginCallback.onError("微信登录失败,参数解析失败");
            }
        }
    }
}
