package com.welvaren.sdk.base.util;

/**
 * The same log as {@link com.welvaren.sdk.base.log.Logger}, under the name some parts import.
 */
public class Logger {

    public static void log(String msg) {
        com.welvaren.sdk.base.log.Logger.log(msg);
    }

    public static void info(String msg) {
        com.welvaren.sdk.base.log.Logger.info(msg);
    }

    public static void info(String tag, String msg) {
        com.welvaren.sdk.base.log.Logger.info(tag, msg);
    }

    public static void error(String msg) {
        com.welvaren.sdk.base.log.Logger.error(msg);
    }

    public static void error(String tag, String msg) {
        com.welvaren.sdk.base.log.Logger.error(tag, msg);
    }
}
