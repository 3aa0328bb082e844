/*
 * Exercises one-key phone sign-in. QuickLoginManager and the BaseQuickLogin implementations check
 * init state and the SIM, show a protocol dialog whose links open pages from the server, then
 * exchange a token with the server and report through LoginCallback. cb turns each callback into a
 * line in got, and await polls the main looper until enough lines arrive. A successful sign-in
 * also sets the username in AccountLoginManager and makes the account recent, with the phone
 * number from setUp shown masked.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.recent.RecentAccountManager;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.LoginStatus;
import com.welvaren.sdk.base.login.nickname.QuickLoginManager;
import com.welvaren.sdk.base.login.nickname.LoginCallback;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.http.b.c_2;
import com.welvaren.xutils.http.e;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    final List<String> got = new ArrayList<>();
    /**
     * Each callback kind writes one line; onResult with data keeps only the username, as in "200
     * register suc 138****8000".
     */
    final LoginCallback cb = new LoginCallback() {
        public void onResult(int code, String msg) { got.add(code + " " + msg); }
        public void onResult(int code, String msg, JSONObject data) { got.add(code + " " + msg + " " + data.optString("username")); }
        public void onFailure(int code, String msg) { got.add("failure " + code + " " + msg); }
        public void onError(String msg) { got.add("error " + msg); }
        public void onCancel() { got.add("cancel"); }
    };
    String base;
    Activity activity;
    ShadowTelephonyManager phone;

    @Before
    public void setUp() throws Exception {
        base = StandInServer.start();
        AccountLoginManager.serverUrl = AccountLoginManager.baseUrl = base;
        // These flags are static, so each test resets them to start uninitialized and with the
        // protocol not yet shown.
        BaseQuickLogin.initialized = BaseQuickLogin.protocolShown = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        // A ready SIM with a line number lets one-key login go ahead; the test that sets the state
        // to ABSENT expects refusal code 103.
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setLine1Number("13800138000");
    }

    void await(int results) throws InterruptedException {
        await(() -> got.size() >= results);
    }

    /**
     * Idles the main looper and sleeps 5 ms up to 500 times until done holds; on timeout it
     * returns silently.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void oneKeySignInAfterTheProtocolIsAccepted() throws Exception {
        WelvarenSDK.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        QuickLoginManager.getInstance().login(activity, cb);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog protocol = ShadowAlertDialog.getLatestAlertDialog();
        // The protocol dialog's view is a TextView whose text carries one ClickableSpan for each
        // document link.
        TextView text = (TextView) shadowOf(protocol).getView();
        Spanned links = (Spanned) text.getText();
        List<String> pages = new ArrayList<>();
        // Each click opens a new dialog; its title and its WebView's last URL are recorded,
        // showing that both pages load from base with scene=5.
        for (ClickableSpan link : links.getSpans(0, links.length(), ClickableSpan.class)) {
            link.onClick(text);
            AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
            pages.add(shadowOf(page).getTitle() + " " + shadowOf((WebView) shadowOf(page).getView()).getLastLoadedUrl());
        }
        assertEquals("[用户协议 " + base + "service/sdk/page?name=agreement&scene=5, 隐私政策 " + base
                + "service/sdk/page?name=privacy&scene=5]", pages.toString());
        // Accepting the protocol starts the sign-in, and the awaited result reports the masked
        // number as the username.
        protocol.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(1);
        assertEquals("[200 register suc 138****8000]", got.toString());
        assertEquals("138****8000", AccountLoginManager.getInstance().getUserName());
        assertTrue(RecentAccountManager.getInstance().isRecent("138****8000"));
        // Once accepted, the protocol is not asked for again on this activity.
        assertFalse(LoginStatus.shouldShowProtocol(activity));
    }

    @Test
    public void loginBeforeInitAnsweredOrWithoutUsableCardIsRefused() throws Exception {
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        WelvarenSDK.getInstance().init(activity);
        // This call comes before the main looper has run init's work, so it is refused with code
        // -1.
        QuickLoginManager.getInstance().login(activity, cb);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the login state is 4, and the second call fails with 103 because the SIM
        // is absent.
        assertEquals(4, AccountLoginManager.getInstance().getLoginState());
        QuickLoginManager.getInstance().login(activity, cb);
        await(2);
        assertEquals("[-1 未初始化完成, 103 当前手机卡不支持一键登录]", got.toString());
    }

    @Test
    public void serverAnswerGroups() throws Exception {
        WelvarenSDK.getInstance().init(activity);
        BaseQuickLogin ct = new CtQuickLogin();
        // SwiftPhoneLoginCallback handles the answer of oauth2/swift_phone_login, and the expected
        // result is code 1001 with the server's message.
        new b_2().a(c_2.a.GET, base + "oauth2/swift_phone_login", new e(), new SwiftPhoneLoginCallback(ct, cb));
        await(1);
        // The server's answer to this token shows only as a toast, with no callback, so the wait
        // is on the toast.
        ct.loginWithToken(activity, "13800138000", "ct.!", "r", cb);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Pointing baseUrl at a path the server does not serve makes the same call fail with HTTP
        // 404, delivered as a result that carries the status text.
        AccountLoginManager.baseUrl = base + "none/";
        ct.loginWithToken(activity, "13800138000", "ct.!", "r", cb);
        await(2);
        assertEquals("[1001 缺少参数, 404 HTTP 404: no such endpoint]", got.toString());
        assertEquals("登录凭证无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unionImplementationsSignInAndOpenTheirPages() throws Exception {
        WelvarenSDK.getInstance().init(activity);
        BaseQuickLogin[] impls = {new UnionQuickLogin(), new UnionQuickLogin2(), new AccountLegacyQuickLogin()};
        // Each implementation is initialized, marked as having shown the protocol so the dialog is
        // skipped, and signed in once; each must add exactly one result.
        for (BaseQuickLogin q : impls) {
            q.init(activity);
            shadowOf(Looper.getMainLooper()).idle();
            q.setProtocolShown(true);
            q.loginIfInitialized(activity, cb);
            // got.size() + 1 is computed before waiting, so each round waits for its own new
            // result.
            await(got.size() + 1);
        }
        assertEquals("[200 register suc 138****8000, 200 register suc 138****8000, 200 register suc 138****8000]", got.toString());
        List<String> titles = new ArrayList<>();
        UnionQuickLogin owner = (UnionQuickLogin) impls[0];
        // The two document listeners take the UnionQuickLogin as their owner and the
        // customer-service listener takes UnionQuickLogin2; each click opens a dialog whose title
        // is recorded.
        for (View.OnClickListener l : new View.OnClickListener[]{new UserAgreementClickListener(owner),
                new PrivacyClickListener(owner), new CustomerServiceClickListener(impls[1])}) {
            l.onClick(new View(activity));
            titles.add(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
        assertEquals("[用户协议, 隐私政策, 客服]", titles.toString());
    }
}
