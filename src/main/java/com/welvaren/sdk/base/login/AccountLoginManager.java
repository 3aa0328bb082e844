package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.account.AccountItem;
import com.welvaren.sdk.base.account.recent.RecentAccountManager;
import com.welvaren.sdk.base.config.CommonParams;
import com.welvaren.sdk.base.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in account, the accounts signed in on this device, the sign-in state and the simple
 * UI the sign-in flows use (loading text, messages, web pages, the protocol dialog). Its UI needs
 * the activity the SDK start gives it.
 */
public class AccountLoginManager {

    /** Roots of the SDK's server calls, ending in "/"; tests and the README example point them at the server stand-in. */
    public static String serverUrl = "http://127.0.0.1:8080/";
    public static String baseUrl = "http://127.0.0.1:8080/";

    /** Told when a sign-in registered a new account. */
    public interface AccountListener {
        void onRegister(int uid, String username);
    }

    static final String PREFS = "welvaren_accounts";
    private static final AccountLoginManager INSTANCE = new AccountLoginManager();

    private final List<AccountListener> accountListeners = new CopyOnWriteArrayList<>();
    private Activity activity;
    private int sessionId;
    private int userId;
    private String userName;
    private String token;
    private boolean temporary;
    private int loginState;
    private ProgressDialog loading;

    public static AccountLoginManager getInstance() {
        return INSTANCE;
    }

    /** Called by the SDK start: the activity the sign-in UI shows on; starts a new session. */
    public void init(Activity activity) {
        this.activity = activity;
        sessionId = (int) (System.currentTimeMillis() / 1000);
    }

    public void addAccountListener(AccountListener listener) {
        accountListeners.add(listener);
    }

    /**
     * A sign-in succeeded with the server's account data (uid, username, token, is_new): it
     * becomes the signed-in account, joins the accounts of this device and the recent accounts
     * (with its token as extra), and a new one is told to every AccountListener.
     */
    public void onLoginSuccess(JSONObject data) {
        userId = data.optInt("uid");
        userName = data.optString("username");
        token = data.optString("token");
        temporary = data.optBoolean("is_temp");
        rememberAccount(userName);
        AccountItem recent = new AccountItem();
        recent.accountName = userName;
        recent.extra = token;
        RecentAccountManager.getInstance().saveAccount(recent);
        if (data.optBoolean("is_new")) {
            for (AccountListener listener : accountListeners) {
                listener.onRegister(userId, userName);
            }
        }
    }

    /** Signs the current account out; the device keeps knowing it. */
    public void logout() {
        userId = 0;
        userName = null;
        token = null;
        temporary = false;
    }

    /** The signed-in uid, 0 when none. */
    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    boolean isTemporary() {
        return temporary;
    }

    public String getAppId() {
        Context context = SdkHolder.getInstance().getContext();
        return context == null ? "" : CommonParams.getInstance(context).appId;
    }

    /** The id of this SDK start, 0 before it. */
    public int getSessionId() {
        return sessionId;
    }

    /** The sign-in flow whose screen is offered: one-key (13), the only one with a screen here. */
    public int getLoginType() {
        return 13;
    }

    public int getLoginState() {
        return loginState;
    }

    /** 0 offers one-key sign-in, 4 does not. */
    public void setLoginState(int state) {
        loginState = state;
    }

    /** The accounts signed in on this device, newest last, as AccountItems (accountName set, and suffix: the name). */
    public ArrayList getAccountItems() {
        ArrayList<AccountItem> items = new ArrayList<>();
        JSONArray names = storedAccounts();
        for (int i = 0; i < names.length(); i++) {
            AccountItem item = new AccountItem();
            item.accountName = names.optString(i);
            item.suffix = item.accountName;
            items.add(item);
        }
        return items;
    }

    private JSONArray storedAccounts() {
        SharedPreferences prefs = prefs();
        try {
            return new JSONArray(prefs == null ? "[]" : prefs.getString("accounts", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private void rememberAccount(String name) {
        SharedPreferences prefs = prefs();
        JSONArray names = storedAccounts();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            if (!names.optString(i).equals(name)) kept.put(names.optString(i));
        }
        kept.put(name);
        if (prefs != null) prefs.edit().putString("accounts", kept.toString()).apply();
    }

    private SharedPreferences prefs() {
        Context context = SdkHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void showLoading(String msg) {
        if (activity == null) {
            Logger.info("AccountLoginManager", msg);
            return;
        }
        hideLoading();
        loading = ProgressDialog.show(activity, null, msg, true, false);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /** Shows the server's message as a toast (a long one when longShow). */
    public void showMessage(String msg, boolean longShow) {
        Context context = activity != null ? activity : SdkHolder.getInstance().getContext();
        if (context != null) {
            Toast.makeText(context, msg, longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
        Logger.info("AccountLoginManager", msg);
    }

    /** Opens url in a dialog with a WebView, under title. The two flags' meaning is not known; they are not used. */
    public void openWebPage(Context context, String title, String url, boolean flag1, boolean flag2) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        new AlertDialog.Builder(context).setTitle(title).setView(webView).setPositiveButton("关闭", null).show();
    }

    public void openCustomerService(Context context) {
        openWebPage(context, "客服", SdkHolder.getInstance().getCustomerServiceUrl(), true, false);
    }

    /** Shows the registration protocol dialog; the listener hears its accept. */
    public void setAgreementListener(AgreementDialog.OnAcceptListener listener) {
        if (activity == null) {
            Logger.error("AccountLoginManager", "no activity for the protocol dialog");
            return;
        }
        new AgreementDialog(activity, listener).show();
    }
}
