package com.welvaren.sdk.support.assist;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.support.data.AssiItemUtil;
import com.welvaren.sdk.support.data.AssiMessage;

/**
 * Titles and the fallback for assistant items.
 */
public class AssistHelper {

	public static String getTitle(AssiMessage item) {
		return AssiItemUtil.getIconInfo(item.id)[1];
	}

	/**
	 * For an item that has no page: tells the user it cannot be opened now.
	 */
	public static void openPage(Context context, AssiMessage item) {
		Toast.makeText(context, getTitle(item) + "暂时无法打开", Toast.LENGTH_SHORT).show();
	}
}
