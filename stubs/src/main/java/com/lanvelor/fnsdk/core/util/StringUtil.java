/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core.util;

import java.util.Random;

public class StringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    public static String getRandomString(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
