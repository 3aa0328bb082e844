/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Listeners by event name; notifyAll calls each with code 1 and the params as attach. */
public class FNEventManager {
    private static final FNEventManager INSTANCE = new FNEventManager();
    private final HashMap<String, List<SsjjFNListener>> listeners = new HashMap<String, List<SsjjFNListener>>();

    public static FNEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String eventName, SsjjFNListener listener) {
        List<SsjjFNListener> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<SsjjFNListener>();
            listeners.put(eventName, list);
        }
        list.add(listener);
    }

    public void notifyAll(String eventName, SsjjFNParams params) {
        List<SsjjFNListener> list;
        synchronized (this) {
            list = listeners.containsKey(eventName) ? new ArrayList<SsjjFNListener>(listeners.get(eventName)) : new ArrayList<SsjjFNListener>();
        }
        for (SsjjFNListener listener : list) {
            listener.onCallback(1, eventName, params);
        }
    }
}
