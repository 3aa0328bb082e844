/*
 * Handles the two choices of a login-flow prompt. Confirm closes the assistant, logs out, clears
 * cookies and opens the login view; dismiss does nothing else and returns true.
 */
package com.welvaren.sdk.support.assist.ui;

import android.webkit.WebView;

import com.welvaren.sdk.base.login.LoginFlow;

class LoginFlowCallback implements LoginFlow.LoginFlowListener {
	
	final AssiWebClient client;
	final WebView webView;
	
	LoginFlowCallback(AssiWebClient client, WebView webView) {
		this.client = client;
		this.webView = webView;
	}
	
	@Override
	public boolean onDismiss() {
		return true;
	}

	@Override
	public boolean onConfirm() {
		this.client.closeAssistant();
		this.client.logout();
		client.clearCookies(webView.getContext());
		
		client.showLoginView(webView.getContext());
		return true;
	}

}
