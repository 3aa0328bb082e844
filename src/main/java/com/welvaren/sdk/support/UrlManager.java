package com.welvaren.sdk.support;

import android.content.Context;

import com.welvaren.sdk.base.login.AccountLoginManager;

/**
 * Page addresses of the assistant's items.
 */
public class UrlManager {

	/** Root of the assistant pages, ending in "/" (a setting: tests and the README point it at the server stand-in). */
	public static String baseUrl;

	private static final UrlManager INSTANCE = new UrlManager();

	public static UrlManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the page of an item type for the game and the signed-in user, or null while no root is set.
	 */
	public String getUrl(Context context, int type) {
		if (baseUrl == null) {
			return null;
		}
		return baseUrl + "assist/item?type=" + type + "&uid=" + AccountLoginManager.getInstance().getUserId()
				+ "&pkg=" + context.getPackageName();
	}
}
