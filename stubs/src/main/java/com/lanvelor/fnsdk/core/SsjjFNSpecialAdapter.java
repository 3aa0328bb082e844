/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** Base of the special-function adapter that the core loads and calls. */
public abstract class SsjjFNSpecialAdapter {

    public void init(Activity activity, SsjjFNAdapter adapter) {
    }

    public boolean isSurportApi(String func) {
        return false;
    }

    public void invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
    }

    protected boolean isIn(String func, String... names) {
        for (String name : names) {
            if (name.equals(func)) {
                return true;
            }
        }
        return false;
    }
}
