/*
 * Connects dialog events to the manager's shared state and to event reporting. Item clicks record
 * the click time in openTimes, and onOpenSuccess turns it into an elapsed time. attachWebView and
 * getWebView store and find WebViews in iconCache by item id. onClose reports and then calls
 * clearDialog, and clearNoReadTips resets pendingRedDot and notifies the SDK.
 */
package com.welvaren.sdk.support.assist.ui;

import android.webkit.WebView;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.sdk.support.data.AssiMessage;

class DialogCallbacks implements AssiCallback {

	final AssiDialogManager manager;

	DialogCallbacks(AssiDialogManager mgr) {
		this.manager = mgr;
	}

	@Override
	public void onShow() {
		LoginEventReporter.getInstance().reportNamedEvent(LoginEventReporter.EventType.SY_ASSI, LoginEventReporter.ElementId.ASSISTANT, "", LoginEventReporter.EventResult.SHOW, "");
	}

	@Override
	public void onItemClick(AssiMessage item) {
		// Overwrites any earlier time for the same id, so the most recent click is the one
		// measured.
		this.manager.openTimes.put(item.id, System.currentTimeMillis());
		
		LoginEventReporter.getInstance().reportNamedEvent(LoginEventReporter.EventType.SY_ASSI, LoginEventReporter.ElementId.ASSISTANT, item.id + "", LoginEventReporter.EventResult.CLICK, "");
	}

	@Override
	public void attachWebView(AssiMessage item, WebView webView) {
		// One holder per item id; a later call for the same id replaces the earlier entry.
		this.manager.iconCache.put(item.id, new AssiWebHolder(item, webView));
	}

	@Override
	public void onOpenSuccess(String url, AssiMessage item) {
		// The reported opentime stays -1 when no click time is recorded for this id; otherwise it
		// is now minus the click time, for example 1500 ms.
		long openTime = -1;
		long start = 0;
		if (this.manager.openTimes.containsKey(item.id)) {
			start = this.manager.openTimes.get(item.id);
		}
		if (start > 0) {
			openTime = System.currentTimeMillis() - start;
		}

		LoginEventReporter.getInstance().reportNamedEvent(LoginEventReporter.EventType.SY_ASSI, LoginEventReporter.ElementId.ASSISTANT, item.id + "", LoginEventReporter.EventResult.OPENSUCC, LoginEventReporter.joinKeyValue("opentime", openTime + ""));
	}

	@Override
	public WebView getWebView(AssiMessage item) {
		// Returns null for ids never attached or for holders that clearDialog has already dropped
		// from the cache.
		if (this.manager.iconCache.containsKey(item.id)) {
			AssiWebHolder holder = this.manager.iconCache.get(item.id);
			return holder.webView;
		} else {
			return null;
		}
	}

	@Override
	public void onClose() {
		LoginEventReporter.getInstance().reportNamedEvent(LoginEventReporter.EventType.SY_ASSI, LoginEventReporter.ElementId.ASSISTANT, "", LoginEventReporter.EventResult.CLOSE, "");
		this.manager.clearDialog();
	}

	@Override
	public void clearNoReadTips() {
		//清除小红点
		this.manager.pendingRedDot = false;
		WelvarenSDK.getInstance().notifyChanged("assistant", "clearNoReadMsgTips", null);
	}
}
