package com.welvaren.sdk.support.assist.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.LoginFlow;
import com.welvaren.sdk.base.login.nickname.LoginCallback;
import com.welvaren.sdk.base.login.nickname.QuickLoginManager;
import com.welvaren.sdk.support.assist.ui.notice.RedDotNotice;
import com.welvaren.sdk.support.assist.ui.notice.TitleBarNotice;
import com.welvaren.sdk.support.data.AssiMessage;
import com.welvaren.sdk.support.notify.NotifyCenter;

import org.json.JSONObject;

/**
 * The client of an assistant item's WebView: reports finished pages and runs the page commands.
 * <p>
 * A page sends a command by navigating to {@code assi://<command>?<params>}:
 * <pre>
 * close                       close the panel
 * relogin?msg=TEXT            ask TEXT; OK closes the panel, signs out, clears cookies, opens sign-in
 * realname?result=N           real-name result from the page; 1 refreshes the support screens and reloads
 * tip?msg=TEXT                show TEXT; its OK clears this page's back history
 * titlebar?show=0|1&title=T   hide or show the panel's title bar for this item
 * reddot?unread=N             N unread customer-service messages (red dot on the main item)
 * </pre>
 */
class AssiWebClient extends WebViewClient {

	interface WebClientListener {
		void onUrlLoading(String url);

		void onPageFinished(String url, AssiMessage info);

		void onClose();
	}

	final AssiMessage item;
	final WebClientListener listener;

	AssiWebClient(WebView webView, AssiMessage item, WebClientListener listener) {
		this.item = item;
		this.listener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		listener.onUrlLoading(url);
		Uri uri = Uri.parse(url);
		if (!"assi".equals(uri.getScheme()) || uri.getHost() == null) {
			return false;
		}
		String msg = uri.getQueryParameter("msg");
		switch (uri.getHost()) {
			case "close":
				closeAssistant();
				break;
			case "relogin":
				LoginFlow.confirm(view.getContext(), msg, new LoginFlowCallback(this, view));
				break;
			case "realname":
				new RealNameCallback(this).onSuccess(intParam(uri, "result"));
				break;
			case "tip":
				new AlertDialog.Builder(view.getContext()).setMessage(msg).setPositiveButton("确定", new ClearHistoryListener(this, view)).show();
				break;
			case "titlebar":
				NotifyCenter.getInstance().post("assi_notify", 0, null, new TitleBarNotice(intParam(uri, "show") == 1, uri.getQueryParameter("title"), item));
				break;
			case "reddot":
				NotifyCenter.getInstance().post("assi_notify", 0, null, new RedDotNotice(intParam(uri, "unread")));
				break;
			default:
				Logger.log("unknown page command " + url);
		}
		return true;
	}

	private static int intParam(Uri uri, String name) {
		try {
			return Integer.parseInt(uri.getQueryParameter(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		listener.onPageFinished(url, item);
	}

	void closeAssistant() {
		listener.onClose();
	}

	void logout() {
		AccountLoginManager.getInstance().logout();
	}

	void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
	}

	/** Opens the one-key sign-in, which records the account it signs in. */
	void showLoginView(Context context) {
		QuickLoginManager.getInstance().login(context, new LoginCallback() {
			@Override
			public void onResult(int code, String msg) {
				Logger.log("relogin " + code + " " + msg);
			}

			@Override
			public void onResult(int code, String msg, JSONObject data) {
				onResult(code, msg);
			}

			@Override
			public void onFailure(int code, String msg) {
				onResult(code, msg);
			}

			@Override
			public void onError(String msg) {
				onResult(-1, msg);
			}

			@Override
			public void onCancel() {
				onResult(0, "cancel");
			}
		});
	}
}
