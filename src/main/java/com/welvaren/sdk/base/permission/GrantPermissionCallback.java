package com.welvaren.sdk.base.permission;

import android.app.Activity;

import com.welvaren.sdk.grant.GrantCallback;

/**
 * Feeds each result of one request into the helper: the permission is finished, and a refused or
 * unanswered one is also noted as denied until handleResults finds it granted.
 */
class GrantPermissionCallback implements GrantCallback {
    private final PermissionHelper helper;

    GrantPermissionCallback(PermissionHelper helper, Activity activity) {
        this.helper = helper;
        helper.context = activity;
    }

    public void onGranted(String permission) {
        finish(permission);
    }

    public void onGrantDeny(String permission) {
        deny(permission);
    }

    public void onGrantNoSupport(String permission) {
        deny(permission);
    }

    private void deny(String permission) {
        if (!helper.deniedPermissions.contains(permission)) {
            helper.deniedPermissions.add(permission);
        }
        finish(permission);
    }

    private void finish(String permission) {
        helper.finishedPermissions.add(permission);
        helper.handleResults();
    }
}
