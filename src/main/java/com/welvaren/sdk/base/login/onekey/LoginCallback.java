package com.welvaren.sdk.base.login.onekey;

import org.json.JSONObject;

/**
 * Result of a sign-in: code 200 with the account data on success, otherwise a refusal or
 * failure code with its message.
 */
public interface LoginCallback {

    void onResult(int code, String msg);

    void onResult(int code, String msg, JSONObject data);

    void onFailure(int code, String msg);
}
