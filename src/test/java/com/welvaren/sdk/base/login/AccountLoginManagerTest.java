/*
 * Checks that AccountLoginManager tells its account listeners, with uid and username, only about
 * sign-ins whose answer has is_new true. An answer with is_new false still signs in but calls no
 * listener. The holder is initialized before the login calls.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;

import com.welvaren.sdk.SdkHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginManagerTest {

    @Test
    public void onlyANewAccountIsToldToAccountListeners() throws Exception {
        List<String> registered = new ArrayList<>();
        SdkHolder.getInstance().init(RuntimeEnvironment.getApplication());
        AccountLoginManager m = AccountLoginManager.getInstance();
        m.addAccountListener((uid, name) -> registered.add(uid + " " + name));

        m.onLoginSuccess(new JSONObject("{\"uid\":10001,\"username\":\"wx_a\",\"token\":\"t1\",\"is_new\":true}"));
        m.onLoginSuccess(new JSONObject("{\"uid\":10002,\"username\":\"wx_b\",\"token\":\"t2\",\"is_new\":false}"));

        assertEquals("[10001 wx_a]", registered.toString());
    }
}
