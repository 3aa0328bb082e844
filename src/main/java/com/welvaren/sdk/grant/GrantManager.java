package com.welvaren.sdk.grant;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts GrantActivity for one request at a time; the activity hands each result to the callback
 * kept here.
 */
public class GrantManager {
    static final String EXTRA_PERMISSIONS = "permissions";

    private static final GrantManager INSTANCE = new GrantManager();

    GrantCallback callback;

    public static GrantManager getInstance() {
        return INSTANCE;
    }

    public void checkPermissions(Activity activity, String[] permissions, GrantCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(activity, GrantActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivity(intent);
    }
}
