package com.welvaren.sdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The string values an SDK event carries (e.g. cfgJson, errCode, openId, extraData, errStr).
 */
public class EventData {

    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
