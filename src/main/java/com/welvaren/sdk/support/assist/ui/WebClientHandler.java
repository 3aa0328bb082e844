/*
 * Passes page events from AssiWebClient back to the panel. A finished page is reported to the
 * owner's host with its item, a close request hides the panel, and URL loading is ignored.
 */
package com.welvaren.sdk.support.assist.ui;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.support.data.AssiMessage;

class WebClientHandler implements AssiWebClient.WebClientListener {
	final AssistDialog owner;

	WebClientHandler(AssistDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onUrlLoading(String url) {
	}

	@Override
	public void onPageFinished(String url, final AssiMessage info) {
		Logger.log("onPageFinished :" + info.type);
		if (owner.host!=null) {
			owner.host.onOpenSuccess(url,info);
		}
	}

	@Override
	public void onClose() {
		// Hides the panel through the manager singleton rather than through the owner.
		AssiDialogManager.getInstance().hide();
	}
}
