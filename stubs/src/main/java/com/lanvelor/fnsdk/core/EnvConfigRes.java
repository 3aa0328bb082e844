/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core;

public class EnvConfigRes {
    /** Whether the user agreed that device info may be read; false until the game says so. */
    public static boolean canGetYinSiInfo;
}
