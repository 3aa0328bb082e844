package com.welvaren.sdk.support.assist.ui.notice;

import com.welvaren.sdk.support.data.AssiMessage;

/**
 * Notice on "assi_notify": a page asks to show or hide the panel's title bar for its item.
 */
public class TitleBarNotice {

	public boolean show;
	public String title;
	public AssiMessage item;

	public TitleBarNotice(boolean show, String title, AssiMessage item) {
		this.show = show;
		this.title = title;
		this.item = item;
	}
}
