/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core;

/** Base of a platform adapter that the core loads. */
public class SsjjFNAdapter {
}
