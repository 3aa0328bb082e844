/*
 * Handles the server reply to the token exchange sent by loginWithToken. The error override
 * reports a failed login and passes the HTTP error code to the callback. The success override
 * parses the JSON body, reports success or failure, and maps the code field to a callback result,
 * a shown message or a login success in AccountLoginManager.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.BaseHttpCallback;
import com.welvaren.sdk.base.login.onekey.LoginCallback;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.f;

import org.json.JSONObject;

class SwiftPhoneLoginCallback extends BaseHttpCallback {
    final BaseQuickLogin quickLogin;
    final LoginCallback callback;

    SwiftPhoneLoginCallback(BaseQuickLogin quickLogin, LoginCallback callback) {
        this.quickLogin = quickLogin;
        this.callback = callback;
    }

    @Override
    public void a(b error, String msg) {
        // Both overrides call the superclass first, before any reporting or callback.
        super.a(error, msg);
        LoginEventReporter.getInstance().reportLoginResult(AccountLoginManager.getInstance().getSessionId(), 13, LoginEventReporter.EventResult.FAIL, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "" + error.a()), LoginEventReporter.joinKeyValue("msg", msg)));
        if (callback != null) {
            callback.onResult(error.a(), msg);
        }
    }

    @Override
    public void a(f response) {
        super.a(response);
        // A null response or an empty body returns with no report and no callback, so the caller
        // gets no result.
        if (response == null) return;
        String responseResult = (String) response.a;
        if (StringUtils.isEmpty(responseResult)) {
            return;
        }
        try {
            JSONObject resultJson = new JSONObject(responseResult);
            // optInt gives 0 when code is missing or not numeric, and 0 falls to the default
            // branch.
            int code = resultJson.optInt("code");
            String msg = "";
            if (resultJson.has("msg")) {
                msg = resultJson.optString("msg");
            }
            // Success is reported before the data is read. If reading data then throws, the catch
            // also reports a failure and sends -3.
            if (code == 200) {
                LoginEventReporter.getInstance().reportLoginResult(AccountLoginManager.getInstance().getSessionId(), 13, LoginEventReporter.EventResult.SUCC, "");
            }

            switch (code) {
                case 200:
                    // A 200 reply without a data field gives no callback at all.
                    if (resultJson.has("data")) {
                        // getJSONObject throws when data is not a JSON object; that lands in the
                        // catch and ends as -3.
                        JSONObject data = resultJson.getJSONObject("data");
                        // The account manager records the login before the callback runs.
                        AccountLoginManager.getInstance().onLoginSuccess(data);
                        if (data != null && callback != null) {
                            callback.onResult(200, "register suc", data);
                        } else {
                            if (callback != null) {
                                callback.onResult(201, "");
                            }
                        }
                    }
                    break;
                case 1001:
                case 1002: {
                    if (callback != null) {
                        callback.onResult(code, "缺少参数");
                    }
                    break;
                }
                case 1009:
                case 1008:
                case 1007:
                case 1006:
                case 1005:
                case 1004:
                case 1003:
                // These codes only show the server message through AccountLoginManager and do not
                // call the callback. For example, 1005 shows msg and is then reported as a failure
                // below.
                case 204: {
                    AccountLoginManager.getInstance().showMessage(resultJson.optString("msg"), false);
                    break;
                }
                default:
                    // Any other code, including 0 from a missing code field, gives the callback
                    // that code and the server message.
                    if (callback != null) {
                        callback.onResult(code, resultJson.optString("msg"));
                    }
                    break;
            }

            // Every non-200 code, including 1001 and 204, is reported as a failed login with the
            // parsed code and message.
            if (code != 200) {
                LoginEventReporter.getInstance().reportLoginResult(AccountLoginManager.getInstance().getSessionId(), 13, LoginEventReporter.EventResult.FAIL, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "" + code), LoginEventReporter.joinKeyValue("msg", msg)));
            }


        } catch (Exception e) {
            e.printStackTrace();
            // A malformed body or data field ends here as code -3, both reported and passed to the
            // callback.
            LoginEventReporter.getInstance().reportLoginResult(AccountLoginManager.getInstance().getSessionId(), 13, LoginEventReporter.EventResult.FAIL, LoginEventReporter.joinParams(LoginEventReporter.joinKeyValue("code", "-3"), LoginEventReporter.joinKeyValue("msg", "参数解析失败")));

            if (callback != null) {
                callback.onResult(-3, "参数解析失败");
            }
        }

    }
}
