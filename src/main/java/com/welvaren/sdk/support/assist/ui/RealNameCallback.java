/*
 * Reacts to a real-name verification result. Only a success result of 1 refreshes the active
 * support dialog and panel, each when it exists, and then reloads the assistant dialog. Failure
 * and cancel do nothing.
 */
package com.welvaren.sdk.support.assist.ui;

import com.lanvelor.common.realname.listener.RealNameListener;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.panel.PanelManager;

class RealNameCallback implements RealNameListener {
	
	final AssiWebClient client;
	
	RealNameCallback(AssiWebClient client) {
		this.client = client;
	}

	@Override
	public void onFailed(String message) {
		
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onSuccess(Object result) {
		// result must be an Integer: another type throws ClassCastException, and null throws
		// NullPointerException when unboxed for result == 1.
		onRealNameVerified((Integer)result);
	}

	public void onRealNameVerified(Integer result) {
		if (result == 1) {
			Logger.log("======小助手实名刷新1======");
			if (SupportManager.getInstance().getActiveDialog() != null) {
				Logger.log("======小助手实名刷新2======");
				SupportManager.getInstance().getActiveDialog().refresh();
			}
			if(PanelManager.getInstance().getActivePanel() != null){
				Logger.log("======小助手实名刷新3======");
				PanelManager.getInstance().getActivePanel().refresh();
			}
			AssiDialogManager.getInstance().reload();
		}
	}
}
