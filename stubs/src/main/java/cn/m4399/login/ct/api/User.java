/*
 * Stand-in for the China Telecom one-key (carrier number) sign-in library cn.m4399.login.ct,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.ct.api;

import android.util.Base64;

/**
 * The user the carrier found for the device's line number. uid is the number; the tokens carry it
 * as "ct." + base64url("number:serial:time") (refresh token "ct-r." + the same), which the sign-in
 * server reads back; the serial makes every token a new one.
 */
public class User {
    private static long serial;
    private final String number;
    private final String payload;

    User(String number) {
        this.number = number;
        this.payload = Base64.encodeToString((number + ":" + (++serial) + ":" + System.currentTimeMillis()).getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String uid() {
        return number;
    }

    public String accessToken() {
        return "ct." + payload;
    }

    public String refreshToken() {
        return "ct-r." + payload;
    }
}
