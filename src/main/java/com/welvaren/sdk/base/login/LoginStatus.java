package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.SdkHolder;

/**
 * Sign-in state: the registration protocol acceptance (kept in SharedPreferences, so it outlives
 * the process) and whether an account is signed in.
 */
public class LoginStatus {

    static final String PREFS = "welvaren_login";
    static final String KEY_PROTOCOL = "protocol_accepted";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True while the protocol has not been accepted on this device. */
    public static boolean shouldShowProtocol(Context context) {
        return !prefs(context).getBoolean(KEY_PROTOCOL, false);
    }

    public static void markProtocolAccepted(Context context) {
        prefs(context).edit().putBoolean(KEY_PROTOCOL, true).apply();
    }

    /** The privacy checkbox starts checked once the protocol was accepted (read with the SDK start's context). */
    public static boolean isPrivacyChecked() {
        Context context = SdkHolder.getInstance().getContext();
        return context != null && !shouldShowProtocol(context);
    }

    /** A sign-in screen waits while no account is signed in. */
    public static boolean isLoginPending() {
        return !isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return AccountLoginManager.getInstance().getUserId() != 0;
    }

    /** Signed in with a temporary (guest) account: the server's is_temp flag. */
    public static boolean isTemporary() {
        return AccountLoginManager.getInstance().isTemporary();
    }
}
