/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

import standin.carrier.SimLine;

/**
 * The user the carrier found for the device's line number. uid is the number; the tokens carry it
 * as "union." + base64url("number:serial:time") (refresh token "union-r." + the same), which the sign-in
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
        return "union." + payload;
    }

    public String refreshToken() {
        return "union-r." + payload;
    }
}
