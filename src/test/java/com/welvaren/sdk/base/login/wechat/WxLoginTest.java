/*
 * Tests WeChat sign-in. The handler from WelvarenSDK starts a login, then a host WXEntryActivity
 * receives a SendAuth reply built here and passes it on; the code is then exchanged with the
 * server and the result reaches LoginCallback. The config fetched at init must arrive first. The
 * tests cover success, cancel, denial, a server refusal, a call made before the config arrives and
 * an unparsable answer. cb records onResult's data as full JSON so the account can be read back.
 */
package com.welvaren.sdk.base.login.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fx.mxdzz_hykb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.nickname.LoginCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    final List<String> got = new ArrayList<>();
    final LoginCallback cb = new LoginCallback() {
        public void onResult(int code, String msg) { got.add(code + " " + msg); }
        public void onResult(int code, String msg, JSONObject data) { got.add(code + " " + msg + " " + data); }
        public void onFailure(int code, String msg) { got.add("failure " + code); }
        public void onError(String msg) { got.add("error " + msg); }
        public void onCancel() { got.add("cancel"); }
    };
    String base;

    @Before
    public void setUp() throws Exception {
        base = StandInServer.start();
        AccountLoginManager.serverUrl = AccountLoginManager.baseUrl = base;
        WelvarenSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Starts sign-in once the SDK config has come, then plays WeChat's reply to the host's WXEntryActivity. */
    ActivityController<WXEntryActivity> signIn(int errCode, String code) throws Exception {
        // Waits up to 500 idle rounds for the config, since startLogin without it reports an
        // error, as the last test shows.
        for (int i = 0; i < 500 && WelvarenSDK.getInstance().getConfig() == null; i++) idle();
        WelvarenSDK.getInstance().getWxLoginHandler().startLogin(cb);
        // Counting results before the reply makes the wait below end on the first new callback,
        // not an older one.
        int n = got.size();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "to wx login11";
        // Creating the entry activity with the reply intent delivers the response; the exchange
        // with the server finishes later, off the test's call.
        ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, reply(resp)).create();
        for (int i = 0; i < 500 && got.size() == n; i++) idle();
        return c;
    }

    /**
     * Builds the intent that WeChat would send: the response bundle plus message extras naming the
     * com.tencent.mm package and SDK_INT, with the checksum extra obtained from those same two
     * values.
     */
    static Intent reply(BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5);
    }

    @Test
    public void grantedReplySignsInTheCodesWeChatUser() throws Exception {
        ActivityController<WXEntryActivity> c = signIn(BaseResp.ErrCode.ERR_OK, "oGamer15.n1");
        // The entry activity finishes itself after handing the reply on.
        assertTrue(c.get().isFinishing());
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("200 "));
        // substring(4) drops the "200 " prefix, leaving the data JSON.
        JSONObject account = new JSONObject(got.get(0).substring(4));
        assertEquals("wx_oGamer15", account.getString("username"));
        // AccountLoginManager now keeps the signed-in uid and token.
        assertEquals(account.getInt("uid"), AccountLoginManager.getInstance().getUserId());
        assertEquals(account.getString("token"), AccountLoginManager.getInstance().getToken());
    }

    @Test
    public void cancelAndDenialReachTheirOwnCallbacks() throws Exception {
        signIn(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A second host entry activity receives the denial through onNewIntent instead of at
        // creation, and it reaches the same callback.
        Robolectric.buildActivity(com.yd1.rxsjhtyd1.wxapi.WXEntryActivity.class, new Intent()).create().newIntent(reply(denied));
        assertEquals("[cancel, error 微信登录失败,拒绝授权]", got.toString());
    }

    @Test
    public void serverRefusalsComeAsResultsWithTheirCode() throws Exception {
        signIn(BaseResp.ErrCode.ERR_OK, "not-a-code");
        // A refused code arrives through onResult without data, carrying the server's code 40029
        // and an empty message.
        assertEquals("[40029 ]", got.toString());
    }

    @Test
    public void noConfigOrUnparsableAnswerIsAnError() throws Exception {
        // Called before the config has arrived, so this reports a parameter error at once.
        WelvarenSDK.getInstance().getWxLoginHandler().startLogin(cb);
        // The HTML body is served as the JSON answer under the prefix that serverUrl switches to
        // below, so only the sign-in exchange meets it.
        StandInServer.register("broken/service/user/weixin_login", (params, body) -> StandInServer.Answer.json("<html>busy</html>"));
        for (int i = 0; i < 500 && WelvarenSDK.getInstance().getConfig() == null; i++) idle();
        AccountLoginManager.serverUrl = base + "broken/";
        // Marks the boundary between the pre-config error and the parse error in got.
        got.add("|");
        signIn(BaseResp.ErrCode.ERR_OK, "oGamer17.n1");
        assertEquals("[error 微信登录参数异常，请用选择其他方式登录, |, error 微信登录失败,参数解析失败]", got.toString());
    }
}
