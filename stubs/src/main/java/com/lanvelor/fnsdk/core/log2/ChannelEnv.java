/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core.log2;

/** The channel environment the stat log sends; plug-ins read and set it by name. */
public class ChannelEnv {
    public static String rid;
    public static String androidId;
    public static String projectId;
    public static String fngid;
    public static String fnpid;
    public static String appVer;
    public static String sdkVer;
    public static String pkg;
}
