/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {
    /** The app's versionName, "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
