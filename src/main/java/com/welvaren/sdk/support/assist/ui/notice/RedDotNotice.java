package com.welvaren.sdk.support.assist.ui.notice;

/**
 * Notice on "assi_notify": the number of unread customer-service messages.
 */
public class RedDotNotice {

	private final int unread;

	public RedDotNotice(int unread) {
		this.unread = unread;
	}

	public boolean shouldShow() {
		return unread > 0;
	}
}
