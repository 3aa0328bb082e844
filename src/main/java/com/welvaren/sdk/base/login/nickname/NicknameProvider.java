package com.welvaren.sdk.base.login.nickname;

import android.content.Context;

import com.welvaren.sdk.SdkHolder;

/**
 * The nicknames kept on this device per account (SharedPreferences "welvaren_nickname", keyed by
 * account name), read with the app context the SDK start keeps.
 */
public class NicknameProvider {
    static final String PREFS = "welvaren_nickname";
    private static final NicknameProvider INSTANCE = new NicknameProvider();

    public static NicknameProvider getInstance() {
        return INSTANCE;
    }

    /** The account's nickname, "" when none is kept (or before the SDK start). */
    public String getNickname(String account) {
        Context context = SdkHolder.getInstance().getContext();
        return context == null ? "" : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(account, "");
    }
}
