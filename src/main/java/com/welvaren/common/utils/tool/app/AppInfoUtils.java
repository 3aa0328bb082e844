package com.welvaren.common.utils.tool.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welvaren.sdk.SdkHolder;

/**
 * Facts about the host app: its label, icon and target SDK.
 */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The icon resource id of the app pkg, 0 when unknown. */
    public static int getAppIcon(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationInfo(pkg, 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The logo shown on sign-in screens: the app's logo, else its icon. */
    public static int getAppLogo(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return info.logo != 0 ? info.logo : info.icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The host app's target SDK, from the context the SDK start keeps (0 before that start). */
    public static int getTargetSdkVersion() {
        Context context = SdkHolder.getInstance().getContext();
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }
}
