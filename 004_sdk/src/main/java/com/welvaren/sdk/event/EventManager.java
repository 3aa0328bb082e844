package com.welvaren.sdk.event;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's event bus. Code 0 is the config event (data cfgJson); the last one is replayed to
 * listeners that register after it.
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final List<EventListener> listeners = new ArrayList<>();
    private Application application;
    private String lastConfigMsg;
    private EventData lastConfig;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, EventListener listener) {
        String msg;
        EventData data;
        synchronized (this) {
            // Listeners and the kept config belong to one app process.
            if (activity.getApplication() != application) {
                application = activity.getApplication();
                listeners.clear();
                lastConfig = null;
            }
            listeners.add(listener);
            msg = lastConfigMsg;
            data = lastConfig;
        }
        if (data != null) {
            listener.dispatch(0, msg, data);
        }
    }

    /** Hands the event to every registered listener. */
    public void dispatch(int code, String msg, EventData data) {
        List<EventListener> all;
        synchronized (this) {
            if (code == 0) {
                lastConfigMsg = msg;
                lastConfig = data;
            }
            all = new ArrayList<>(listeners);
        }
        for (EventListener listener : all) {
            listener.dispatch(code, msg, data);
        }
    }
}
