/*
 * Robolectric tests that drive FNSpecialAdapter4399 as the game would. Each test calls
 * adapter.invoke with a function name and SsjjFNParams, records every callback in a Rec, and polls
 * the main looper until the expected call arrives. Setup starts a local HTTP server and points the
 * SDK's account URLs at it, initialises WelvarenSDK and then the adapter, waits for the SDK
 * config, and fires the init event. WeChat is simulated in two ways: a package with the expected
 * signature is installed, and the host's WXEntryActivity is started with reply intents.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fx.mxdzz_hykb.wxapi.WXEntryActivity;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.support.UrlManager;
import com.welvaren.sdk.support.assist.ui.AssiDialogManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FNSpecialAdapter4399Test {
    /**
     * Image bytes used by the upload tests. The tests rely only on their length and on their
     * decoding as a bitmap.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR4nGM4oaGBFTFQTwIA6r4jAVNWcxoAAAAASUVORK5CYII=", Base64.DEFAULT);

    /** The calls one game listener got. */
    static class Rec implements SsjjFNListener {
        /**
         * Each entry is {code, msg, attach} in arrival order. The accessors below read only the
         * last entry and throw if no call has arrived yet.
         */
        final List<Object[]> calls = new ArrayList<>();

        public void onCallback(int code, String msg, SsjjFNParams attach) {
            calls.add(new Object[]{code, msg, attach});
        }

        int code() { return (Integer) calls.get(calls.size() - 1)[0]; }
        String msg() { return (String) calls.get(calls.size() - 1)[1]; }
        /**
         * Throws NullPointerException when the last call carried no params.
         */
        String get(String key) { return ((SsjjFNParams) calls.get(calls.size() - 1)[2]).get(key); }
    }

    Activity act;
    FNSpecialAdapter4399 adapter;
    String server;

    @Before
    public void startAsTheFnCoreDoes() throws Exception {
        // The chained assignment makes the server root both AccountLoginManager URLs and this
        // test's own base for direct requests. It must run before init so the SDK's first requests
        // reach this server.
        server = AccountLoginManager.serverUrl = AccountLoginManager.baseUrl = standin.server.StandInServer.start();
        act = Robolectric.setupActivity(Activity.class);
        WelvarenSDK.getInstance().init(act);
        adapter = new FNSpecialAdapter4399();
        adapter.init(act, new FNAdapter4399());
        // The SDK is initialised before the adapter, and the init event fires only after the
        // config has loaded. await idles the main looper so the config request's callback can run.
        await(() -> WelvarenSDK.getInstance().getConfig() != null);
        FNEventManager.getInstance().notifyAll("init", params("eventName", "init", "eventState", "1"));
    }

    /**
     * Polls up to 500 rounds, each idling the main looper and then sleeping 10 ms, so roughly 5 s
     * plus idle time. If the condition is still false after that, the assert fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes alternating key/value arguments: String values go through put, any other value through
     * addObj. For example, params("a", "1", "b", true) puts a="1" and adds b=true as an object. An
     * odd argument count throws ArrayIndexOutOfBoundsException.
     */
    static SsjjFNParams params(Object... kv) {
        SsjjFNParams p = new SsjjFNParams();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof String) p.put((String) kv[i], (String) kv[i + 1]);
            else p.addObj((String) kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * Does not wait, so the Rec may still be empty on return if the function answers later.
     */
    Rec invoke(String func, SsjjFNParams p) {
        Rec r = new Rec();
        adapter.invoke(act, func, p, r);
        return r;
    }

    Rec invokeAndWait(String func, SsjjFNParams p) throws Exception {
        Rec r = invoke(func, p);
        // Skips calls with code 3, which the upload test shows to be progress reports. The result
        // returns once its last call is a final answer.
        await(() -> !r.calls.isEmpty() && r.code() != 3);
        return r;
    }

    /** Plays WeChat's reply: the intent WeChat sends to the host's WXEntryActivity. */
    void wxReply(BaseResp resp) throws Exception {
        Bundle b = new Bundle();
        resp.toBundle(b);
        // Besides the serialised response, the intent carries the token key, the sender package,
        // the SDK version and a checksum. The checksum is computed by the opensdk's own helper
        // over that version and package.
        Intent i = new Intent(act, WXEntryActivity.class).putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
        // setup runs the activity through create, start and resume before returning. The share
        // test reads the game's result right after, with no await.
        Robolectric.buildActivity(WXEntryActivity.class, i).setup();
    }

    /** WeChat on the device, signed as WeChat's SDK checks. */
    void installWeChat() throws Exception {
        // Reflection reads the library's private signature constant, so the installed package's
        // signature equals it exactly.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(act.getPackageManager()).installPackage(weChat);
    }

    /** Signs a new account in through WeChat; its uid. */
    int signIn() throws Exception {
        // The uid is captured first so the wait below can detect the change. The nanoTime in the
        // auth code makes each call's code unique.
        int before = AccountLoginManager.getInstance().getUserId();
        WelvarenSDK.getInstance().getWxLoginHandler().startLogin(null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "open" + System.nanoTime() + ".n";
        wxReply(resp);
        await(() -> AccountLoginManager.getInstance().getUserId() != before);
        return AccountLoginManager.getInstance().getUserId();
    }

    static String get(String url) throws Exception {
        // Decodes the whole response body as UTF-8.
        return new String(readAll(new URL(url).openStream()), "UTF-8");
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at end of stream.
        for (int c; (c = in.read()) >= 0; ) out.write(c);
        return out.toByteArray();
    }

    /**
     * Both listeners are registered before sign-in: the adapter's register listener and a core
     * "reg" event listener. The FN log is started first, so its last event must be the new
     * account's, carrying its username.
     */
    @Test
    public void newAccountReachesRegisterListenersLogAndRegEvent() throws Exception {
        FNLog2Manager.getInstance().initStart(act);
        Rec game = invoke("4399SetRegisterListener", null);
        Rec reg = new Rec();
        SsjjFNSDK.getInstance().invoke(act, "addFNEventListener", params("eventName", "reg"), reg);
        int uid = signIn();
        String name = AccountLoginManager.getInstance().getUserName();
        assertEquals(1, game.code());
        assertEquals(uid + "", game.get("4399_param_register_uid"));
        assertEquals(name, game.get("4399_param_register_username"));
        assertEquals(uid + "", reg.get("uid"));
        List<FNLog2Manager.Event> log = FNLog2Manager.getInstance().getEvents();
        assertEquals(name, log.get(log.size() - 1).params.get("username"));
    }

    @Test
    public void customRealNameFormVerifiesTheIdNumber() throws Exception {
        signIn();
        SsjjFNParams custom = params("isUseSDKRealNameDialog", "false");
        Rec full = invoke("4399SetRealNameListener", custom), info = invoke("getRealNameInfo", custom),
                state = invoke("setCallbackRealNameStateListener", custom);
        // With the custom form, the state listener gets three calls before anything is submitted.
        // The third reports state 100 with loginMode 1 and payMode 0.
        await(() -> state.calls.size() == 3);
        assertEquals("未实名认证", state.msg());
        assertEquals(0, state.code());
        assertEquals("100", state.get("state"));
        assertEquals("1", state.get("loginMode"));
        assertEquals("0", state.get("payMode"));
        // Submitting a valid ID number gives the state listener a fourth call. The full listener
        // gets code 1 with the age.
        invoke("submitCustomRealNameInfo", params("name", "张三", "idNumber", "110101200001011232"));
        await(() -> state.calls.size() == 4);
        // The expected age is the whole years from the birth date the test pairs with this ID
        // number to today, so the check holds on any run date.
        String age = Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears() + "";
        assertEquals(1, full.code());
        assertEquals(age, full.get("age"));
        // getRealNameInfo answers with code 0 but still carries the age.
        assertEquals(0, info.code());
        assertEquals(age, info.get("age"));
        assertEquals(0, state.code());
    }

    @Test
    public void sdkRealNameFormShowsAndSubmits() throws Exception {
        signIn();
        Rec full = invokeAndWait("4399SetRealNameListener", params("isUseSDKRealNameDialog", "true"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The SDK form's view is a LinearLayout whose first child is the name field and whose
        // second is the ID number field.
        LinearLayout fields = (LinearLayout) shadowOf(form).getView();
        ((EditText) fields.getChildAt(0)).setText("李四");
        ((EditText) fields.getChildAt(1)).setText("11010519491231002X");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking OK submits the form. The result is the full listener's second call; the first
        // came before the form was shown.
        await(() -> full.calls.size() == 2);
        assertEquals(1, full.code());
        assertEquals(Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears() + "", full.get("age"));
    }

    @Test
    public void invalidIdNumberAndCancelReportTheState() throws Exception {
        signIn();
        Rec full = invokeAndWait("4399SetRealNameListener", params("isUseSDKRealNameDialog", "false"));
        // This ID number differs from the valid one only in its last character. It is rejected
        // with code 0, state 101 and mode 3.
        invoke("submitCustomRealNameInfo", params("name", "张三", "idNumber", "110101200001011233"));
        await(() -> full.calls.size() == 2);
        assertEquals(0, full.code());
        assertEquals("身份证号码不正确", full.msg());
        assertEquals("101", full.get("state"));
        assertEquals("3", full.get("mode"));
        // Cancelling the custom form reports code 2 and returns the state to 100.
        invoke("cancelCustomRealName", null);
        await(() -> full.calls.size() == 3);
        assertEquals(2, full.code());
        assertEquals("100", full.get("state"));
    }

    @Test
    public void uploadsUriPathAndBytesToTheServer() throws Exception {
        signIn();
        File file = new File(act.getCacheDir(), "pic.png");
        Files.write(file.toPath(), PNG);
        // A file Uri, a path string and raw bytes are each accepted as the picture.
        for (Object picture : new Object[]{Uri.fromFile(file), file.getPath(), PNG}) {
            SsjjFNParams upload = new SsjjFNParams();
            upload.addObj("4399_param_upload_picture", picture);
            Rec r = invokeAndWait("4399UploadPictureFunc", upload);
            // The first call is progress (code 3), with total and current both equal to the byte
            // count. Then comes code 1, whose msg is the uploaded file's URL, and downloading it
            // must return the same bytes.
            assertEquals(3, r.calls.get(0)[0]);
            SsjjFNParams progress = (SsjjFNParams) r.calls.get(0)[2];
            assertEquals(PNG.length + "", progress.get("4399_api_upload_loading_total_funcs"));
            assertEquals(PNG.length + "", progress.get("4399_api_upload_loading_current_funcs"));
            assertEquals(1, r.code());
            assertArrayEquals(PNG, readAll(new URL(r.msg()).openStream()));
        }
        // With is_shrink true, the stored copy must decode to a bitmap 4 pixels wide.
        Rec shrunk = invokeAndWait("4399UploadPictureFunc", params("4399_param_upload_picture", PNG, "4399_param_upload_is_shrink", true));
        assertEquals(1, shrunk.code());
        byte[] small = readAll(new URL(shrunk.msg()).openStream());
        assertEquals(4, BitmapFactory.decodeByteArray(small, 0, small.length).getWidth());
    }

    @Test
    public void pictureOfAnotherTypeIsNotUploaded() throws Exception {
        // A File object is none of the accepted types, so the call fails at once with code 0, and
        // no sign-in is needed.
        Rec r = invoke("4399UploadPictureFunc", params("4399_param_upload_picture", new File("pic.png")));
        assertEquals(0, r.code());
        assertEquals("请传入正确的图片参数", r.msg());
    }

    @Test
    public void weChatShareRepliesReachTheGame() throws Exception {
        SsjjFNParams share = params("4399_param_share_item_title", "来玩", "4399_param_share_item_desc", "新区开服",
                "4399_param_share_item_link", "http://game.example/s", "4399_param_share_type", "1");
        assertEquals(0, invoke("4399Share", share).code()); // no WeChat to take it: failed at once
        installWeChat();
        // Each row is {WeChat errCode, expected game code}: OK gives 1, user cancel gives 2, send
        // failed gives 0.
        int[][] replies = {{BaseResp.ErrCode.ERR_OK, 1}, {BaseResp.ErrCode.ERR_USER_CANCEL, 2}, {BaseResp.ErrCode.ERR_SENT_FAILED, 0}};
        for (int[] reply : replies) {
            Rec r = invoke("4399Share", share);
            // Once WeChat is installed, the share waits for WeChat's reply, so nothing reaches the
            // game until wxReply runs.
            assertTrue(r.calls.isEmpty());
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = reply[0];
            wxReply(resp);
            assertEquals(reply[1], r.code());
        }
    }

    @Test
    public void qrCodeScanThenConfirmSignsTheOtherDeviceIn() throws Exception {
        signIn();
        // The QR code is created directly on the server, as the other device would. Scanning and
        // then confirming must each return code 1.
        String qr = new JSONObject(get(server + "service/qrcode/create")).getJSONObject("data").getString("qr_url");
        assertEquals(1, invokeAndWait("4399LoginByQRCodeFunc", params("4399_param_qrc_url", qr)).code());
        assertEquals(1, invokeAndWait("4399ConfirmQRCodeLoginFunc", null).code());
    }

    @Test
    public void unknownQrCodeAndConfirmWithoutScanAreRefused() throws Exception {
        signIn();
        // A code the server never created is refused on scan. Confirming after that failed scan is
        // refused too.
        Rec scan = invokeAndWait("4399LoginByQRCodeFunc", params("4399_param_qrc_url", "welvaren://qrlogin?qrcode=nope"));
        assertEquals(0, scan.code());
        assertEquals("二维码无效或已过期", scan.msg());
        Rec confirm = invokeAndWait("4399ConfirmQRCodeLoginFunc", null);
        assertEquals(0, confirm.code());
        assertEquals("请先扫描有效的二维码", confirm.msg());
    }

    @Test
    public void assistantFunctionsOpenTheirItem() throws Exception {
        // getUrl returns null while baseUrl is unset, so the root is set before any item opens its
        // page.
        UrlManager.baseUrl = server;
        Rec r = invokeAndWait("4399CheckAssiFupportFunc", null);
        assertEquals(1, r.code());
        SparseArray<?> funcs = (SparseArray<?>) ((SsjjFNParams) r.calls.get(0)[2]).getObj("4399_api_assi_funcs");
        // The support check returns a SparseArray of click listeners keyed by item id, three in
        // all. Item 101 opens in the assistant dialog.
        assertEquals(3, funcs.size());
        ((View.OnClickListener) funcs.get(101)).onClick(new View(act));
        assertTrue(AssiDialogManager.getInstance().isShowing());
        AssiDialogManager.getInstance().hide();
        // Item 102 opens in a separate dialog rather than the assistant dialog.
        invoke("4399AssiSupportFunc", params("4399_api_assi_funcs", 102)); // the pendant, type 4001
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AssiDialogManager.getInstance().isShowing());
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The page's URL must equal UrlManager.getUrl for type 4001, uid and package name
        // included.
        assertEquals(UrlManager.getInstance().getUrl(act, 4001), shadowOf(page).getLastLoadedUrl());
    }

    static WebView webView(View view) {
        // Depth-first: children are searched before the view itself. Returns the first WebView
        // found, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void giftCodeIsAcceptedOnce() throws Exception {
        signIn();
        // nanoTime makes the code unique per run. The first upload succeeds, and repeating the
        // same code gets code 0 with the failure message.
        SsjjFNParams gift = params("4399_param_giftcode_value", "GIFT" + System.nanoTime(),
                "4399_param_giftcode_roleName", "剑客", "4399_param_giftcode_serverId", "s1");
        assertEquals(1, invokeAndWait("4399GiftcodeUpload", gift).code());
        Rec used = invokeAndWait("4399GiftcodeUpload", gift);
        assertEquals(0, used.code());
        assertEquals("上传失败", used.msg());
    }

    @Test
    public void miniProgramLaunchAndItsReply() throws Exception {
        assertTrue(adapter.isSurportApi("launchWXMiniProgram"));
        Rec launch = invoke("launchWXMiniProgram", params("path", "pages/index"));
        // Without username, the launch reports code 1 together with a message asking for the mini
        // program's original id.
        assertEquals(1, launch.code());
        assertEquals("参数错误，请传入微信小程序的原始id", launch.msg());
        Rec onResp = invoke("setCallbackWXMiniProgramLaunchAppOnResp", null);
        Rec ok = invoke("launchWXMiniProgram", params("username", "gh_0123456789ab", "path", "pages/index"));
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"gift\":7}";
        resp.openId = "o-1";
        wxReply(resp);
        // With an onResp listener registered, the reply goes to that listener and not to the
        // launch listener. It carries errCode, openId, and extMsg as extraData.
        assertTrue(ok.calls.isEmpty());
        assertEquals(0, onResp.code());
        assertEquals("0", onResp.get("errCode"));
        assertEquals("o-1", onResp.get("openId"));
        assertEquals("{\"gift\":7}", onResp.get("extraData"));
    }
}
