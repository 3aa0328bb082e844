/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/** Device and game values the host has gathered (e.g. "oaid"); null when not known. */
public class FNInfo {
    private static final HashMap<String, String> values = new HashMap<String, String>();

    public static String getValue(String key) {
        return values.get(key);
    }

    public static void setValue(String key, String value) {
        values.put(key, value);
    }
}
