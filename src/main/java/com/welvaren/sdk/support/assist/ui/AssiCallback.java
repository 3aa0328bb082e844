/*
 * Callbacks the assistant dialog uses to report showing, item clicks, successful page opens and
 * closing, to store and look up a WebView per item, and to clear the unread dot.
 */
package com.welvaren.sdk.support.assist.ui;

import android.webkit.WebView;

import com.welvaren.sdk.support.data.AssiMessage;

/**
 * 功能说明： 小助手回调
 */

public interface AssiCallback {

	void onShow();

	void onItemClick(AssiMessage item);

	void attachWebView(AssiMessage item, WebView webView);

	void onOpenSuccess(String url, AssiMessage item);

	WebView getWebView(AssiMessage item);

	void onClose();
	/**
	 * 清除小红点
	 */
	void clearNoReadTips();
	
}
