package com.lanvelor.fnsdk.platform;

import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.WelvarenSDK;

import org.json.JSONArray;
import org.json.JSONObject;

/** 4399平台适配类 */
public class FNAdapter4399 extends SsjjFNAdapter {

	/**
	 * 小助手功能列表: one entry per item of the SDK's assistant config, keyed by item id, whose click opens the
	 * assistant on that item. Null until the SDK has its config.
	 */
	public static SparseArray<View.OnClickListener> getAssiFuncList() {
		JSONObject config = WelvarenSDK.getInstance().getConfig();
		JSONArray items = config == null ? null : config.optJSONArray("assistant");
		if (items == null) {
			return null;
		}
		SparseArray<View.OnClickListener> funcs = new SparseArray<View.OnClickListener>();
		for (int i = 0; i < items.length(); i++) {
			final int itemId = items.optJSONObject(i).optInt("id");
			funcs.put(itemId, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Welvaren.getInstance().showSupportItem(v.getContext(), itemId);
				}
			});
		}
		return funcs;
	}
}
