package com.welvaren.sdk.base.stat;

import android.content.Context;

import com.welvaren.sdk.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fire-and-forget usage events. The stats server is not part of this build, so each event is
 * written to the log and the last ones are kept here (see {@link #getEvents()}).
 */
public class Analytics {

    static final int KEEP = 50;
    private static final List<String> EVENTS = new ArrayList<>();

    public static void trackEvent(Context context, String category, String action, String label) {
        String line = category + "," + action + "," + label;
        Logger.info("Analytics", line);
        synchronized (EVENTS) {
            EVENTS.add(line);
            if (EVENTS.size() > KEEP) {
                EVENTS.remove(0);
            }
        }
    }

    /** The last events, oldest first, each as "category,action,label". */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
