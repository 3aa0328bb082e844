/*
 * Stand-in for the SDK's shaded HTTP library (obfuscated names kept): a response; a is the body text.
 */
package com.welvaren.xutils.http;

public class f {
    public Object a;
}
