package com.welvaren.sdk.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Hosts the system permission dialog, reports each permission's result through the
 * GrantManager's callback and finishes. A permission without a result (the request was
 * interrupted) is reported as not supported.
 */
public class GrantActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(GrantManager.EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] requested = getIntent().getStringArrayExtra(GrantManager.EXTRA_PERMISSIONS);
        GrantCallback callback = GrantManager.getInstance().callback;
        GrantManager.getInstance().callback = null;
        for (int i = 0; callback != null && i < requested.length; i++) {
            if (i >= grantResults.length) {
                callback.onGrantNoSupport(requested[i]);
            } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(requested[i]);
            } else {
                callback.onGrantDeny(requested[i]);
            }
        }
        finish();
    }
}
