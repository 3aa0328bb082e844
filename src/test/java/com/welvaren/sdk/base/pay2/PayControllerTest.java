/*
 * Exercises the pay dialog that PayController.open builds by clicking its tier picker, channel row
 * and confirm button. It then checks toasts, the loading dialog, outgoing intents and text
 * messages, and the result codes handed to the pay callback. setUp points the login manager at a
 * freshly started StandInServer, signs in an adult account and opens the dialog with three tiers
 * and four channels, so the server's answers decide each outcome. Work that finishes later is
 * waited for with await, which keeps idling the main looper until a condition holds.
 */
package com.welvaren.sdk.base.pay2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.inputmethod.EditorInfo;

import com.fx.mxdzz_hykb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayMoneyOption;
import com.welvaren.sdk.pay.PayWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Accounts;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayControllerTest {
    /**
     * Every result code the pay callback reports, in arrival order; tests compare it whole, so an
     * extra or a missing report fails them.
     */
    final List<Integer> results = new ArrayList<>();
    Accounts.Account account;
    PayController pay;

    @Before
    public void setUp() throws Exception {
        AccountLoginManager.serverUrl = StandInServer.start();
        // The nanoTime suffix gives each test a fresh account name on the server.
        account = Accounts.signIn("payer" + System.nanoTime(), "payer", new boolean[1]);
        // Age 30 lets orders pass the real-name check; realNameGateRefusesByAgeAndAmount changes
        // it to reach the refusals.
        account.age = 30;
        // Clearing leaves lastSms() null until this test's own send, which the SMS tests wait for.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        SdkHolder.getInstance().init(RuntimeEnvironment.getApplication());
        AccountLoginManager.getInstance().onLoginSuccess(new JSONObject().put("uid", account.uid).put("token", "t"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list order fixes the indices drive uses: channel 0 is app pay in WeChat, 1 WeChat
        // H5, 2 QQ wallet and 3 SMS, and tiers 0, 1 and 2 are the 6, 30 and 98 options.
        pay = PayController.open(activity, Arrays.asList(new PayMoneyOption("6"), new PayMoneyOption("30"), new PayMoneyOption("98")),
                new ChannelConfig("coin", "role 7", Arrays.asList(new PayChannel(PayChannel.WECHAT, "微信"), new PayChannel(PayChannel.WECHAT_H5, "微信H5"),
                        new PayChannel(PayChannel.QQ_WALLET, "QQ钱包"), new PayChannel(PayChannel.SMS, "短信"))), (code, msg) -> results.add(code));
    }

    /** The user picks a tier (-1: none) and a channel, then confirms. */
    void drive(int tier, int channel) {
        // With tier -1 no tier is clicked, so the amount is whatever inputField holds, as in
        // refusedOrderShowsTheServersMessageAndStartsNoPay.
        if (tier >= 0) pay.payView.picker.getChildAt(tier).performClick();
        pay.payView.channelRow.getChildAt(channel).performClick();
        pay.payView.confirmButton.performClick();
    }

    void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of running the main looper's due tasks and sleeping 5 ms, about 2.5 s
        // for other threads; the final assertTrue fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    void assertLoadingGone() {
        // Passes when no loading dialog was ever made or when it has been dismissed.
        assertFalse(pay.loading != null && pay.loading.isShowing());
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * Packs a PayResp into the extras of an intent shaped like a reply from the WeChat app,
     * together with the token, package, SDK version and checksum extras of such a reply.
     */
    static Intent reply(PayResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void tiersLightUpToTheAmountAndConfirmNeedsOne() {
        // Confirming before any amount is chosen only shows the choose-an-amount toast.
        pay.payView.confirmButton.performClick();
        assertEquals("请先选择要充值的金额", ShadowToast.getTextOfLatestToast());
        // The 30 tier lights itself and the 6 tier below it, leaving 98 dark.
        pay.payView.picker.getChildAt(1).performClick();
        assertEquals("[true, true, false]", lit());
        // Typing 100 and pressing Done lights all three, since 6, 30 and 98 are each at most 100.
        pay.payView.inputField.setText("100");
        pay.payView.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("[true, true, true]", lit());
    }

    /**
     * Reports the selected state of the three tier views, lowest first, as a list string such as
     * [true, true, false].
     */
    String lit() {
        List<Boolean> lit = new ArrayList<>();
        for (int i = 0; i < 3; i++) lit.add(pay.payView.picker.getChildAt(i).isSelected());
        return lit.toString();
    }

    /** WeChat on the device; without its pay entry it takes no pay request. */
    void installWeChat(boolean payEntry) throws Exception {
        // WeChat's SDK keeps the pay entry it read last: each test starts from none.
        java.lang.reflect.Field found = Class.forName("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10").getDeclaredField("wxappPayEntryClassname");
        found.setAccessible(true);
        found.set(null, null);
        // A package named com.tencent.mm is installed as the WeChat app; its metadata carries the
        // pay entry class only when payEntry is true.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        if (payEntry) {
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        }
        shadowOf(pay.activity.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void weChatAppPayHearsWeChatsReplyThroughTheHostActivity() throws Exception {
        installWeChat(true);
        // Two rounds, a cancel and then a paid order, each through a fresh pay on the same dialog.
        int[] replies = {PayCallback.CANCELLED, PayCallback.PAID};
        for (int reply : replies) {
            // Cleared so that await waits for the api object this round's pay creates, not the one
            // left from the previous round.
            PayWX.api = null;
            drive(1, 0);
            await(() -> PayWX.api != null);
            // The order is for the game's own WeChat app id, from its config.
            Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("wx10086demo0000", toWeChat.getStringExtra("_wxapi_payreq_appid"));
            // The loading message shows while WeChat opens and is gone once 1500 ms of main-looper
            // time have passed.
            assertEquals("正在打开微信...", shadowOf(pay.loading).getMessage());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertLoadingGone();
            PayResp resp = new PayResp();
            resp.errCode = reply;
            // WXPayEntryActivity, built from the reply intent, finishes itself on create, and its
            // reply reaches the pay callback as CANCELLED or PAID.
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, reply(resp)).create().get().isFinishing());
        }
        // Each reply is reported exactly once, and after the paid one the dialog is closed.
        assertEquals(Arrays.asList(PayCallback.CANCELLED, PayCallback.PAID), results);
        assertFalse(pay.dialog.isShowing());
    }

    @Test
    public void weChatAppPayWithoutWeChatOrRefusedByItFails() throws Exception {
        // No WeChat package is installed yet, so this first pay fails with the install-WeChat
        // toast.
        drive(1, 0);
        await(() -> results.size() == 1);
        assertEquals(PayCallback.FAILED, (int) results.get(0));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertLoadingGone();

        // WeChat installed without a pay entry also fails, as the second report.
        installWeChat(false);
        drive(1, 0);
        await(() -> results.size() == 2);
        assertEquals(PayCallback.FAILED, (int) results.get(1));
        assertLoadingGone();
    }

    /**
     * Shared by the H5 and QQ wallet tests: the callback gets UNPAID, the loading dialog closes
     * and the pay dialog stays open.
     */
    void payUnpaid(int channel) throws Exception {
        drive(1, channel);
        await(() -> results.size() == 1);
        assertEquals(PayCallback.UNPAID, (int) results.get(0));
        assertLoadingGone();
        assertTrue(pay.dialog.isShowing());
    }

    @Test
    public void weChatH5PayIsLeftUnpaid() throws Exception {
        payUnpaid(1);
    }

    @Test
    public void qqWalletPayIsLeftUnpaid() throws Exception {
        payUnpaid(2);
    }

    @Test
    public void smsPaysWithTheServersCodeThenTheOrderIsAskedFor() throws Exception {
        // Channel 3 sends a text message to the number checked here once the order is placed.
        drive(1, 3);
        await(() -> lastSms() != null);
        assertEquals("106588930", lastSms().getDestinationAddress());
        // Firing the sent intent with RESULT_OK reports the send as done, which switches the
        // loading message.
        lastSms().getSentIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("短信发送成功...", shadowOf(pay.loading).getMessage());
        // Only after SMS_WAIT_MS of looper time is the order's state asked for; the server answers
        // unpaid here, so the callback gets UNPAID and the loading dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayController.SMS_WAIT_MS));
        await(() -> results.size() == 1);
        assertEquals(PayCallback.UNPAID, (int) results.get(0));
        assertLoadingGone();
    }

    @Test
    public void failedSmsSendAsksForANewCode() throws Exception {
        drive(1, 3);
        await(() -> lastSms() != null);
        String first = lastSms().getText();
        // The check scheduled for the first order, kept so the test can see that the failed send
        // cancels it.
        java.util.concurrent.Future<?> firstCheck = pay.smsTask;
        // A generic failure on the sent intent makes the controller get a new code and send a
        // second message with different text.
        lastSms().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        await(() -> !first.equals(lastSms().getText()));
        // Only the new order's state is asked for: the first one's check was cancelled.
        assertTrue(firstCheck.isCancelled());
    }

    @Test
    public void realNameGateRefusesByAgeAndAmount() throws Exception {
        // Each row is {age, tier index}: age 5 on the 6 tier is refused for age, age 14 on the 98
        // tier for amount, and age -1 as real-name withdrawn; all go through channel 1.
        int[][] ageAndTier = {{5, 0}, {14, 2}, {-1, 0}};
        String[] toasts = {"您的年龄太小，不允许充值", "根据相关规定，您充值过多，请进行小额充值", "您已取消实名制，需要填写实名制信息后才能充值。"};
        for (int i = 0; i < toasts.length; i++) {
            account.age = ageAndTier[i][0];
            // Reset so that the await waits for this round's toast and not the previous one.
            ShadowToast.reset();
            drive(ageAndTier[i][1], 1);
            // The real-name check runs before any order, behind its own loading message.
            assertEquals("正在检查账号信息...", shadowOf(pay.loading).getMessage());
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertLoadingGone();
        }
        // Refused checks never reach the pay callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void refusedOrderShowsTheServersMessageAndStartsNoPay() throws Exception {
        // 9999 with no tier picked: the server refuses the order, and its message, a 1 to 5000
        // range, becomes the toast.
        pay.payView.inputField.setText("9999");
        drive(-1, 2);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("充值金额须在1到5000元之间", ShadowToast.getTextOfLatestToast());
        assertLoadingGone();
        assertTrue(results.isEmpty());
    }
}
