/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.listener.FNEventManager;

/**
 * "addFNEventListener" adds the listener for params' eventName to FNEventManager.
 */
public class SsjjFNSDK {
    private static final SsjjFNSDK INSTANCE = new SsjjFNSDK();

    public static SsjjFNSDK getInstance() {
        return INSTANCE;
    }

    public void invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
        if ("addFNEventListener".equals(func)) {
            FNEventManager.getInstance().add(params.get("eventName"), listener);
        }
    }
}
