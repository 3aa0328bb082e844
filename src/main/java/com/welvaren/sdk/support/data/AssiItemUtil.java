package com.welvaren.sdk.support.data;

/**
 * Icon and title of each assistant item, by item id.
 */
public class AssiItemUtil {

	/** {id, icon base name (an asset, without ".png"), title}; the last row is for unknown ids. */
	private static final Object[][] ITEMS = {
			{101, "assi_icon_service", "客服"},
			{102, "assi_icon_event", "活动"},
			{103, "assi_icon_gift", "礼包"},
			{104, "assi_icon_guide", "攻略"},
			{0, "assi_icon_more", "更多"},
	};

	/**
	 * @return {iconBaseName, title}, never null.
	 */
	public static String[] getIconInfo(int id) {
		Object[] row = ITEMS[ITEMS.length - 1];
		for (Object[] item : ITEMS) {
			if ((Integer) item[0] == id) {
				row = item;
				break;
			}
		}
		return new String[] {(String) row[1], (String) row[2]};
	}
}
