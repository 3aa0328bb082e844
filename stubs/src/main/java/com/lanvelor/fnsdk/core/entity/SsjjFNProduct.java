/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core.entity;

/** A product the game sells. */
public class SsjjFNProduct {
    public String price;
}
