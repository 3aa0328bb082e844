package com.welvaren.sdk.event;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus. Code 0 is the config event (data cfgJson).
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, EventListener listener) {
        listeners.add(listener);
    }

    /** Hands the event to every registered listener. */
    public void dispatch(int code, String msg, EventData data) {
        for (EventListener listener : listeners) {
            listener.dispatch(code, msg, data);
        }
    }
}
