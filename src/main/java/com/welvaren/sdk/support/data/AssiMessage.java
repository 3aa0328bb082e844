package com.welvaren.sdk.support.data;

/**
 * One assistant item from the SDK config: {@code id} picks its icon and title and keys its WebView,
 * {@code type} picks its page (2003 is the main item, 4001 the pendant).
 */
public class AssiMessage {

	public int id;
	public int type;

	public AssiMessage(int id, int type) {
		this.id = id;
		this.type = type;
	}
}
