/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.lang;

public class SsjjFNLang {
    /** The real core may hide its server URLs here; the stand-in has none to hide. */
    public static void checkNeedHideUrl() {
    }
}
