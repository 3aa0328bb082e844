/*
 * Runs the SDK flow from start to end in one test. It sets up the host activity and phone, starts
 * the SDK and platform adapter, then does a one-key sign-in, a picture upload, the assistant and a
 * stat event, printing each result. Each step that finishes later is waited on with idleUntil,
 * which drives the main looper; the outcome is printed, not asserted. All the SDK's base URLs
 * point at one StandInServer.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.platform.FNAdapter4399;
import com.lanvelor.fnsdk.platform.FNSpecialAdapter4399;
import com.lanvelor.fnsdk.tool.stat.log.FNYDLogHolder;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.nickname.LoginCallback;
import com.welvaren.sdk.base.login.nickname.QuickLoginManager;
import com.welvaren.sdk.support.UrlManager;
import com.welvaren.sdk.support.assist.ui.AssiDialogManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

/** The README's example: the host's part, then a few SDK calls, each result printed. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {

    @Test
    public void run() throws Exception {
        // The host: an activity, a phone with a SIM, the server stand-in and the SDK's settings pointing at it.
        Activity game = Robolectric.setupActivity(Activity.class);
        TelephonyManager phone = game.getSystemService(TelephonyManager.class);
        // The SIM state and number are in place before any SDK call reads the phone.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setLine1Number("13900139000");
        String server = StandInServer.start();
        // Login, its base URL and the support URLs all go to the same server, so every request
        // below reaches it.
        AccountLoginManager.serverUrl = AccountLoginManager.baseUrl = UrlManager.baseUrl = server;

        // The game starts the SDK; the FN core loads the platform adapter and fires its init event.
        WelvarenSDK.getInstance().init(game);
        FNSpecialAdapter4399 adapter = new FNSpecialAdapter4399();
        // FNSpecialAdapter4399 wraps an FNAdapter4399 and is the object the later invoke calls go
        // through.
        adapter.init(game, new FNAdapter4399());
        // The init event is fired only after the SDK has its config.
        idleUntil(() -> WelvarenSDK.getInstance().getConfig() != null);
        SsjjFNParams init = new SsjjFNParams();
        init.put("eventName", "init");
        init.put("eventState", "1");
        FNEventManager.getInstance().notifyAll("init", init);
        System.out.println("config: " + WelvarenSDK.getInstance().getConfig());

        // One-key sign-in: the player accepts the registration protocol.
        final String[] signIn = new String[1];
        // Whichever callback runs writes one line into signIn, and the test waits until it is set.
        QuickLoginManager.getInstance().login(game, new LoginCallback() {
            public void onResult(int code, String msg) { signIn[0] = code + " " + msg; }
            public void onResult(int code, String msg, JSONObject data) { signIn[0] = code + " " + msg + " " + data; }
            public void onFailure(int code, String msg) { signIn[0] = "failure " + code + " " + msg; }
            public void onError(String msg) { signIn[0] = "error " + msg; }
            public void onCancel() { signIn[0] = "cancel"; }
        });
        // The registration protocol comes up as an AlertDialog, and its positive button accepts
        // it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> signIn[0] != null);
        System.out.println("one-key sign-in: " + signIn[0]);

        // A picture upload through the adapter.
        SsjjFNParams upload = new SsjjFNParams();
        // The picture is a fixed Base64 string decoded to bytes and passed under the upload key.
        upload.addObj("4399_param_upload_picture", Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR4nGM4oaGBFTFQTwIA6r4jAVNWcxoAAAAASUVORK5CYII=", Base64.DEFAULT));
        final String[] uploaded = new String[1];
        adapter.invoke(game, "4399UploadPictureFunc", upload, new SsjjFNListener() {
            public void onCallback(int code, String msg, SsjjFNParams attach) {
                // Reports with code 3 are passed over, so uploaded holds the first report with any
                // other code.
                if (code != 3) uploaded[0] = code + " " + msg;
            }
        });
        idleUntil(() -> uploaded[0] != null);
        System.out.println("picture upload: " + uploaded[0]);

        // The assistant, opened on its first item.
        SsjjFNParams item = new SsjjFNParams();
        // Asks the assistant to open on item 101.
        item.put("4399_api_assi_funcs", "101");
        adapter.invoke(game, "4399AssiSupportFunc", item, null);
        idleUntil(() -> AssiDialogManager.getInstance().isShowing());
        System.out.println("assistant showing: " + AssiDialogManager.getInstance().isShowing());

        // A stat event through the stat tool.
        FNYDLogHolder.initYDLogBeforeFNInit(game);
        // Logs one level_up event; the print reads the eventvalue parameter of the newest event
        // FNLog2Manager holds.
        FNYDLogHolder.logYdEvent(game, "level_up", "lv:5");
        System.out.println("stat event: " + FNLog2Manager.getInstance().getEvents()
                .get(FNLog2Manager.getInstance().getEvents().size() - 1).params.get("eventvalue"));
    }

    interface Condition {
        boolean met();
    }

    static void idleUntil(Condition condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s; nothing is
        // asserted, so if the condition is still unmet the next print shows whatever state was
        // reached.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
