package com.welvaren.sdk.support.assist.ui;

import android.webkit.WebView;

import com.welvaren.sdk.support.data.AssiMessage;

public class AssiWebHolder {
	/***是否缓存*/
	boolean isCache;
	/**小图标数据*/
	AssiMessage item;
	WebView webView;
	
	AssiWebHolder(AssiMessage item, WebView webView) {
		// Only the main item (type 2003) survives a dialog close, and all other holders are released.
		this.isCache = (item != null && item.type == 2003);//缓存的主项
		this.item = item;
		this.webView = webView;
	}
	
	public void release() {
		// Clients are detached before destroy, and webView is nulled so that a second release does
		// nothing.
		if (webView != null) {
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.clearView();
			webView.destroy();
			webView = null;
		}
		isCache = false;
		if (item != null) {
			item = null;
		}
	}
}
