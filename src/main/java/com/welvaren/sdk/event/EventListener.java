/*
 * Wraps one Callback; dispatch passes code, msg and data through unchanged, and drops the event
 * when the listener was built with a null callback.
 */
package com.welvaren.sdk.event;

/**
 * Receives SDK events and hands each to its callback.
 */
public class EventListener {

    public interface Callback {
        void onCallback(int code, String msg, EventData data);
    }

    /**
     * Fixed at construction; a listener cannot be pointed at another callback later.
     */
    private final Callback callback;

    public EventListener(Callback callback) {
        this.callback = callback;
    }

    public void dispatch(int code, String msg, EventData data) {
        if (callback != null) {
            callback.onCallback(code, msg, data);
        }
    }
}
