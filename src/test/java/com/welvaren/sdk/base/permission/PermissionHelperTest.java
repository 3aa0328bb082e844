/*
 * Tests PermissionHelper.requestPermissions by playing the system permission dialog inside the
 * GrantActivity that each request starts. It then checks the rationale AlertDialog, the follow-up
 * request or settings intent, and the onAllGranted and onSomeDenied reports. Whether the system
 * would show a rationale decides the dialog. With a rationale, the positive button asks again for
 * the refused permissions only. Without one, it opens the app's details page in settings.
 */
package com.welvaren.sdk.base.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.welvaren.sdk.grant.GrantActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    static final String PHONE = "android.permission.READ_PHONE_STATE";
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    Activity activity;
    /**
     * One helper serves every request in a test, so later requests go through the same object as
     * earlier ones.
     */
    PermissionHelper helper = new PermissionHelper();
    /**
     * Callback reports as words, compared as a list string such as [denied, granted].
     */
    List<String> results = new ArrayList<>();
    PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        public void onAllGranted() { results.add("granted"); }
        public void onSomeDenied() { results.add("denied"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Plays the system dialog in the GrantActivity the request started: granted permissions get PERMISSION_GRANTED. */
    private GrantActivity answer(String[] asked, String... granted) {
        // Each request must have started GrantActivity from the host activity; the intent taken
        // here is the one it is built from.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrantActivity.class.getName(), next.getComponent().getClassName());
        GrantActivity grant = Robolectric.buildActivity(GrantActivity.class, next).setup().get();
        assertArrayEquals(asked, shadowOf(grant).getLastRequestedPermission().requestedPermissions);
        // Granting in the application as well keeps later permission checks in line with the codes
        // passed back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        int[] codes = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Example: asked {PHONE, STORAGE} with PHONE granted gives {PERMISSION_GRANTED,
            // PERMISSION_DENIED}.
            codes[i] = java.util.Arrays.asList(granted).contains(asked[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        grant.onRequestPermissionsResult(1, asked, codes);
        shadowOf(Looper.getMainLooper()).idle();
        return grant;
    }

    private AlertDialog rationale(String negative, String positive) {
        // The rationale is the latest AlertDialog, and its button labels tell which kind of
        // rationale it is.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(negative, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(positive, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionsReportAllGranted() {
        String[] asked = {PHONE, STORAGE};
        helper.requestPermissions(activity, asked, callback);
        // An all-granted answer finishes GrantActivity and reports granted once.
        assertTrue(answer(asked, PHONE, STORAGE).isFinishing());
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void denialShowsRationaleWhoseButtonsGiveUpOrAskAgain() {
        String[] asked = {PHONE, STORAGE};
        // Only STORAGE gets the system rationale, so refusing it brings the ask-again dialog,
        // whose message names the storage permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        helper.requestPermissions(activity, asked, callback);
        answer(asked, PHONE);
        AlertDialog dialog = rationale("我要禁止", "我再想想");
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("为保证游戏正常运行，请开启存储权限"));
        // Nothing is reported while the rationale is up.
        assertEquals("[]", results.toString());

        // ask again: only the refused permission is asked; a second refusal gives up without a dialog
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        answer(new String[]{STORAGE});
        assertEquals("[denied]", results.toString());
        // The latest dialog is still the first one, so the second refusal opened none.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // asked again, granted this time
        helper.requestPermissions(activity, new String[]{STORAGE}, callback);
        // A fresh request for the same permission starts over: it is refused, the dialog appears
        // again, and asking again with STORAGE granted reports granted.
        answer(new String[]{STORAGE});
        click(rationale("我要禁止", "我再想想"), DialogInterface.BUTTON_POSITIVE);
        answer(new String[]{STORAGE}, STORAGE);
        assertEquals("[denied, granted]", results.toString());
    }

    @Test
    public void withoutSystemRationaleTheDialogOpensTheAppSettings() {
        helper.requestPermissions(activity, new String[]{PHONE}, callback);
        answer(new String[]{PHONE});
        // PHONE has no system rationale here, so the dialog offers giving up or settings; positive
        // starts the application details settings for this package.
        click(rationale("忍痛放弃", "跳转设置"), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void laterRequestAfterADenialReportsOnlyItsOwnResult() {
        helper.requestPermissions(activity, new String[]{STORAGE}, callback);
        answer(new String[]{STORAGE});
        // Giving up reports denied, and the later PHONE request adds only its own granted, not a
        // second denied.
        click(rationale("忍痛放弃", "跳转设置"), DialogInterface.BUTTON_NEGATIVE);

        helper.requestPermissions(activity, new String[]{PHONE}, callback);
        answer(new String[]{PHONE}, PHONE);
        assertEquals("[denied, granted]", results.toString());
    }
}
