/*
 * Stand-in for the China Telecom one-key (carrier number) sign-in library cn.m4399.login.ct,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.ct.api;

import standin.carrier.SimLine;

/**
 * The user the carrier found for the device's line number. uid is the number; the tokens carry it
 * as "ct." + base64url("number:serial:time") (refresh token "ct-r." + the same), which the sign-in
 * server reads back; the serial makes every token a new one.
 */
public class User {
    private final String number;
    private final String payload;

    User(String number) {
        this.number = number;
        this.payload = SimLine.payload(number);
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
