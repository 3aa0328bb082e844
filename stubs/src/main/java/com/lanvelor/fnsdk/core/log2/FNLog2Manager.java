/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The core's stat log: writes each event it gets to the log and keeps it (getEvents). */
public class FNLog2Manager {
    private static final FNLog2Manager INSTANCE = new FNLog2Manager();
    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private boolean started;

    public static class Event {
        public final String type;
        public final SsjjFNParams params;

        Event(String type, SsjjFNParams params) {
            this.type = type;
            this.params = params;
        }
    }

    public static FNLog2Manager getInstance() {
        return INSTANCE;
    }

    public void initStart(Context context) {
        started = true;
        LogUtil.i("log2 start " + context.getPackageName() + " project " + ChannelEnv.projectId);
    }

    public boolean isEnableLog2() {
        return started;
    }

    public void logRegister(String uid, String username) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("uid", uid);
        params.put("username", username);
        logCustomEvent("register", params);
    }

    public void logCustomEvent(String type, SsjjFNParams params) {
        LogUtil.i("log2 " + type + " " + params);
        events.add(new Event(type, params));
    }

    public List<Event> getEvents() {
        return events;
    }
}
