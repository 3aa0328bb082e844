/*
 * Dialog button handler that clears the stored WebView's back and forward history and then closes
 * the dialog, whichever button was pressed.
 */
package com.welvaren.sdk.support.assist.ui;

import android.content.DialogInterface;
import android.webkit.WebView;

class ClearHistoryListener implements DialogInterface.OnClickListener {
	
	final AssiWebClient client;
	final WebView webView;
	
	ClearHistoryListener(AssiWebClient client, WebView webView) {
		this.client = client;
		this.webView = webView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.webView.clearHistory();
		dialog.dismiss();
	}
}
