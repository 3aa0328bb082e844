/*
 * Stand-in for the SDK's shaded HTTP library (obfuscated names kept): the HTTP methods.
 */
package com.welvaren.xutils.http.b;

public class c_2 {
    public enum a { GET, POST }
}
