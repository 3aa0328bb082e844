package com.lanvelor.fnsdk.tool.stat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stat plug-in's kept values, in its own SharedPreferences.
 */
public class PluginControl {
	private static final String SP_NAME = "fn_tool_stat";
	private static final PluginControl INSTANCE = new PluginControl();

	public static PluginControl getInstance() {
		return INSTANCE;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public String getStringSp(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	public void setStringSp(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}
}
