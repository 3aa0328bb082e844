package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.config.ServiceLocator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginManagerTest {

    @Test
    public void onlyANewAccountIsToldToAccountListeners() throws Exception {
        List<String> registered = new ArrayList<>();
        AccountLoginManager m = AccountLoginManager.getInstance();
        m.addAccountListener((uid, name) -> registered.add(uid + " " + name));

        m.onLoginSuccess(new JSONObject("{\"uid\":10001,\"username\":\"wx_a\",\"token\":\"t1\",\"is_new\":true}"));
        m.onLoginSuccess(new JSONObject("{\"uid\":10002,\"username\":\"wx_b\",\"token\":\"t2\",\"is_new\":false}"));

        assertEquals("[10001 wx_a]", registered.toString());
        assertEquals(10002, m.getUserId());
        assertEquals("wx_b", m.getUserName());
        assertEquals("t2", m.getToken());
        assertTrue(LoginStatus.isLoggedIn());
    }

    @Test
    public void acceptingTheProtocolInItsDialogIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkHolder.getInstance().init(activity);
        AccountLoginManager.getInstance().init(activity);
        assertTrue(LoginStatus.shouldShowProtocol(activity));
        assertFalse(ServiceLocator.getInstance().getProtocolShown());

        List<String> accepted = new ArrayList<>();
        AccountLoginManager.getInstance().setAgreementListener(() -> {
            accepted.add("accept");
            LoginStatus.markProtocolAccepted(activity);
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[accept]", accepted.toString());
        assertFalse(LoginStatus.shouldShowProtocol(activity));
        assertTrue(ServiceLocator.getInstance().getProtocolShown());
        assertTrue(com.welvaren.sdk.base.core.ServiceLocator.getInstance().isProtocolShownCached());
        assertTrue(LoginStatus.isPrivacyChecked());
    }
}
