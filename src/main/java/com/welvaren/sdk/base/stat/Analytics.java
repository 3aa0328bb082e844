package com.welvaren.sdk.base.stat;

import android.content.Context;

import com.welvaren.sdk.base.log.Logger;

/**
 * Fire-and-forget usage events. The stats server is not part of this build, so each event is
 * written to the log.
 */
public class Analytics {

    public static void trackEvent(Context context, String category, String action, String label) {
        Logger.info("Analytics", category + "," + action + "," + label);
    }
}
