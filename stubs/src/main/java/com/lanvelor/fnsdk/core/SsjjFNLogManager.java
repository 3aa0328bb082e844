/*
 * Stand-in for the FN core, the host framework that loads the platform adapter and tool plug-ins.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Game info for the logs: the platform id from the app's meta-data com.lanvelor.fnsdk.FNPID. */
public class SsjjFNLogManager {
    public static String fnPlatId = "";
    private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();

    public static SsjjFNLogManager getInstance() {
        return INSTANCE;
    }

    public void initGameInfo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("com.lanvelor.fnsdk.FNPID") != null) {
                fnPlatId = info.metaData.get("com.lanvelor.fnsdk.FNPID").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("initGameInfo: " + e);
        }
    }
}
