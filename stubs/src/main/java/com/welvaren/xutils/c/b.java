/*
 * Stand-in for the SDK's shaded HTTP library (obfuscated names kept): a failed request; a() is the
 * HTTP status, or -1 when no answer came.
 */
package com.welvaren.xutils.c;

public class b extends Exception {
    private final int code;

    public b(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
