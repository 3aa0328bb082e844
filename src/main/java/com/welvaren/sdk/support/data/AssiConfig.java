package com.welvaren.sdk.support.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The assistant panel's items, in the order the panel shows them.
 */
public class AssiConfig {

	public ArrayList<AssiMessage> messages = new ArrayList<AssiMessage>();

	/**
	 * Builds the config from the SDK config's "assistant" array of {"id":int,"type":int}.
	 */
	public static AssiConfig parse(JSONArray items) {
		AssiConfig config = new AssiConfig();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null) {
				config.messages.add(new AssiMessage(item.optInt("id"), item.optInt("type")));
			}
		}
		return config;
	}
}
