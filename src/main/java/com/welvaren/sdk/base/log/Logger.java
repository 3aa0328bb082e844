package com.welvaren.sdk.base.log;

import android.util.Log;

/**
 * SDK log lines, written to the Android log under the tag "welvaren" (or the tag given).
 */
public class Logger {

    public static final String TAG = "welvaren";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
