/*
 * Extends DialogBuilder, whose show calls these two hooks from the dialog's buttons. On a new
 * request, the permissions are first recorded on the helper. GrantManager's results then flow back
 * through a new GrantPermissionCallback bound to the same helper. The settings path only starts
 * the system page and does not notify the helper.
 */
package com.welvaren.sdk.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welvaren.sdk.base.ui.DialogBuilder;
import com.welvaren.sdk.grant.GrantCallback;
import com.welvaren.sdk.grant.GrantManager;

import java.util.ArrayList;

/**
 * Explains the refused permissions. The negative button gives up (onSomeDenied); the positive one
 * asks the system again, or opens the app's settings page when it reads 跳转设置.
 */
class RationaleDialog extends DialogBuilder {
    private final PermissionHelper helper;
    private final Activity activity;
    private final ArrayList permissions;

    /**
     * callback is not kept; results go to the GrantPermissionCallback built in onPositiveClick.
     */
    RationaleDialog(PermissionHelper helper, Activity activity, Context context, ArrayList permissions, GrantCallback callback) {
        super(context);
        this.helper = helper;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    protected void onNegativeClick() {
        helper.notifySomeDenied();
    }

    @Override
    protected void onPositiveClick() {
        // The label given to setPositiveButton chooses the path, so any other text asks again.
        if ("跳转设置".equals(positiveText)) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
            return;
        }
        helper.requestedPermissions.addAll(permissions);
        // The raw list is copied into a String array; a non-String element would throw
        // ArrayStoreException.
        GrantManager.getInstance().checkPermissions(activity, (String[]) permissions.toArray(new String[0]), new GrantPermissionCallback(helper, activity));
    }
}
