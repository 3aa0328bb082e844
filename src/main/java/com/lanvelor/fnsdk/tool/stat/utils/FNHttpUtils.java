package com.lanvelor.fnsdk.tool.stat.utils;

/**
 * Time for the stat events.
 */
public class FNHttpUtils {
	/** Milliseconds; no server time is synced here, so it is the device clock. */
	public static long getServerTime() {
		return System.currentTimeMillis();
	}
}
