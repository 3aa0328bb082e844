/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/** Text values (put/add) and object values (addObj) are kept apart. */
public class SsjjFNParams {
    private final HashMap<String, String> values = new HashMap<String, String>();
    private final HashMap<String, Object> objs = new HashMap<String, Object>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void add(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void addObj(String key, Object value) {
        objs.put(key, value);
    }

    public Object getObj(String key) {
        return objs.get(key);
    }

    public void clear() {
        values.clear();
        objs.clear();
    }

    @Override
    public String toString() {
        return objs.isEmpty() ? values.toString() : values + " " + objs;
    }
}
