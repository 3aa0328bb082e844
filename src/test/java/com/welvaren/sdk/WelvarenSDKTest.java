/*
 * Checks that WelvarenSDK.init fetches the game's config from the server started in setUp and
 * hands it to registered EventListeners, including one registered after init but before the answer
 * arrives. Both AccountLoginManager URLs point at that server so the SDK's requests reach it.
 * Main-looper tasks run while waitFor idles the looper.
 */
package com.welvaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.event.EventListener;
import com.welvaren.sdk.event.EventManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelvarenSDKTest {

    Activity activity;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AccountLoginManager.serverUrl = AccountLoginManager.baseUrl = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void listen(String name) {
        EventManager.getInstance().register(activity, new EventListener((code, msg, data) ->
                events.add(name + " " + code + " " + data.get("cfgJson"))));
    }

    /**
     * Idles the main looper and sleeps 5 ms up to 500 times until done holds; on timeout it
     * returns quietly and the assertions that follow fail.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void startFetchesTheGamesConfigAndSendsItToEveryListener() throws Exception {
        WelvarenSDK.getInstance().init(activity);
        listen("early");
        waitFor(() -> WelvarenSDK.getInstance().getConfig() != null);

        JSONObject config = WelvarenSDK.getInstance().getConfig();
        assertEquals("wx10086demo0000", config.getString("weixin_appId"));
        // Expects exactly one event, with code 0, whose cfgJson prints the same as the config the
        // SDK keeps.
        assertEquals("[early 0 " + config + "]", events.toString());
    }
}
