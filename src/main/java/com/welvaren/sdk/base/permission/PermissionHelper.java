/*
 * Runs a runtime-permission request for an Activity and posts the outcome to the main thread.
 * requestPermissions stores the callback and reports a start event. requestPermissionsInternal
 * then either hands the permissions to GrantManager, when the grant activity class, API 23 or
 * later and the support ActivityCompat method are all present, or posts all-granted at once.
 * handleResults works on finishedPermissions and context, which it does not fill itself. When
 * nothing is pending, it posts all-granted or shows the rationale dialog at most once per request.
 * Static helpers build label strings and permission arrays.
 */
package com.welvaren.sdk.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.app.AppInfoUtils;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.sdk.base.ui.DialogBuilder;
import com.welvaren.sdk.grant.GrantCallback;
import com.welvaren.sdk.grant.GrantManager;

import java.util.ArrayList;
import java.util.Iterator;

public class PermissionHelper {
    static ArrayList pendingPermissions = null;
    /**
     * Permissions handed to GrantManager that have not yet been finished. handleResults waits
     * until this list is empty.
     */
    ArrayList requestedPermissions;
    /**
     * handleResults removes each permission that is now granted. Whatever remains once nothing is
     * pending decides whether the dialog appears.
     */
    ArrayList deniedPermissions;
    /**
     * Read and then cleared by each handleResults call.
     */
    ArrayList finishedPermissions;
    PermissionCallback callback;
    /**
     * Cast to Activity for the rationale dialog, so it must be an Activity whenever denials
     * remain. It is set to null once the request finishes.
     */
    Context context;
    /**
     * Reset at each request. A second dialog within the same request posts the denied result
     * instead.
     */
    private boolean rationaleShown;

    public PermissionHelper() {
        this.requestedPermissions = new ArrayList();
        this.deniedPermissions = new ArrayList();
        this.finishedPermissions = new ArrayList();
        this.callback = null;
        this.context = null;
        this.rationaleShown = false;
    }

    /**
     * Returns an empty string unless a subclass overrides it, and showRationaleDialog then falls
     * back to its own built message.
     */
    public String describePermissions(ArrayList deniedPermissionArray, boolean showOnly) {
        return "";
    }

    /**
     * Falls back to the fixed default label when the package info cannot be found.
     */
    protected static String getAppName(Context appContext) {
        String appName = "游戏名";
        try {
            appName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).applicationInfo.loadLabel(appContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Maps three permission names to their own labels and any other name to the default label.
     */
    public static String getPermissionLabel(String permission) {
        String label = "手机";
        if ("android.permission.READ_PHONE_STATE".equals(permission)) {
            label = "电话";
        } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
            label = "写存储";
        } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
            label = "读存储";
        }
        return label;
    }

    /**
     * A null list throws. An empty list gives "". Each label is followed by the separator, and the
     * text is cut at the last one. READ_EXTERNAL_STORAGE gets the default label here, and
     * WRITE_EXTERNAL_STORAGE gets a different label than in joinLabelsFromArray.
     */
    protected static String joinLabelsFromList(ArrayList permissions) {
        String permissionLabels = "";
        int i = 0;
        int count = permissions.size();
        while (i < count) {
            String item = (String) permissions.get(i);
            if ("android.permission.READ_PHONE_STATE".equals(item)) {
                permissionLabels = permissionLabels + "电话、";
            } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(item)) {
                permissionLabels = permissionLabels + "存储、";
            } else {
                permissionLabels = permissionLabels + "手机、";
            }
            i++;
        }
        if (!TextUtils.isEmpty(permissionLabels)) {
            permissionLabels = permissionLabels.substring(0, permissionLabels.lastIndexOf("、"));
        }
        return permissionLabels;
    }

    public static String joinLabelsFromArray(String[] permissions) {
        String permissionLabels = "";
        for (String item : permissions) {
            if ("android.permission.READ_PHONE_STATE".equals(item)) {
                permissionLabels = permissionLabels + "电话、";
            } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(item)) {
                permissionLabels = permissionLabels + "写存储、";
            } else if ("android.permission.READ_EXTERNAL_STORAGE".equalsIgnoreCase(item)) {
                permissionLabels = permissionLabels + "读存储、";
            } else {
                permissionLabels = permissionLabels + "手机、";
            }
        }
        if (!TextUtils.isEmpty(permissionLabels)) {
            permissionLabels = permissionLabels.substring(0, permissionLabels.lastIndexOf("、"));
        }
        return permissionLabels;
    }

    public static void runOnMainThread() {
        new Handler(Looper.getMainLooper()).post(new EmptyRunnable());
    }

    private void showRationaleDialog(Activity currentActivity, ArrayList originalPermissions, GrantResultCallback callback) {
        if (this.rationaleShown) {
            notifySomeDenied();
            return;
        }
        // Reached only once per request, because of the rationaleShown check above.
        LoginEventReporter.getInstance().reportEvent(AccountLoginManager.getInstance().getAppId(), AccountLoginManager.getInstance().getUserId(), LoginEventReporter.ElementId.CHENCKPERMISSION, LoginEventReporter.EventResult.SHOW, "");
        this.rationaleShown = true;
        DialogBuilder builder = new RationaleDialog(this, currentActivity, currentActivity, originalPermissions, callback);
        // True only when the system reports that a rationale should be shown for every denied
        // permission.
        boolean rationale = shouldShowRationale(currentActivity, originalPermissions);
        String message = describePermissions(this.deniedPermissions, rationale);
        String appName = getAppName(currentActivity);
        // The fallback message names the denied permissions twice and the app name once, all
        // through joinLabelsFromList.
        if (TextUtils.isEmpty(message)) {
            message = "为保证游戏正常运行，请开启" + joinLabelsFromList(this.deniedPermissions) + "权限。设置路径：设置->应用->" + appName + "->权限->" + joinLabelsFromList(this.deniedPermissions);
        }
        String negativeText = "我要禁止";
        String positiveText = "我再想想";
        // When any permission has no rationale to show, the second pair of button labels is used.
        if (!shouldShowRationale(currentActivity, originalPermissions)) {
            negativeText = "忍痛放弃";
            positiveText = "跳转设置";
        }
        builder.setTitle("温馨提示").setMessage(message).setNegativeButton(negativeText).setPositiveButton(positiveText).show();
    }

    /**
     * ANDs the rationale flag over all permissions, so an empty list gives true.
     */
    private boolean shouldShowRationale(Activity currentActivity, ArrayList permissions) {
        int count = permissions.size();
        int i = 0;
        boolean allShow = true;
        while (i < count) {
            allShow = !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, (String) permissions.get(i)) ? false : allShow;
            i++;
        }
        return allShow;
    }

    /**
     * A check that throws leaves PERMISSION_GRANTED, so it counts as granted. An empty array gives
     * true.
     */
    public static boolean hasAllPermissions(Activity currentActivity, String[] permissions) {
        boolean hasAll = true;
        for (String permission : permissions) {
            int check = PackageManager.PERMISSION_GRANTED;
            try {
                check = ActivityCompat.checkSelfPermission(currentActivity, permission);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (check != PackageManager.PERMISSION_GRANTED) {
                hasAll = false;
            }
        }
        return hasAll;
    }

    /**
     * Clears state left by an earlier request. If any of the three checks fails, all-granted is
     * posted without asking the user.
     */
    private void requestPermissionsInternal(Activity currentActivity, String[] permissions) {
        this.rationaleShown = false;
        this.requestedPermissions.clear();
        this.deniedPermissions.clear();
        if (isGrantActivityPresent() && isMarshmallowOrLater() && hasCompatRequestPermissions()) {
            for (String item : permissions) {
                // The requested list is filled before checkPermissions, so handleResults can count
                // permissions down as they finish.
                this.requestedPermissions.add(item);
            }
            GrantManager.getInstance().checkPermissions(currentActivity, permissions, new GrantPermissionCallback(this, currentActivity));
            return;
        }
        notifyAllGranted();
    }

    /**
     * Decided by the app's target SDK: targeting Q (29) or later drops READ_PHONE_STATE.
     */
    public static String[] getStorageAndPhonePermissions() {
        if (AppInfoUtils.getTargetSdkVersion() >= Build.VERSION_CODES.Q) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        return new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Decided by the device's SDK_INT, unlike getStorageAndPhonePermissions, which uses the target
     * SDK.
     */
    public static String[] getLegacyPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Posted to the main looper, so the result is delivered later and never inside the calling
     * frame.
     */
    final void notifyAllGranted() {
        new Handler(Looper.getMainLooper()).post(new AllGrantedNotifier(this));
    }

    final void notifySomeDenied() {
        new Handler(Looper.getMainLooper()).post(new DeniedNotifier(this));
    }

    /**
     * getDeclaredMethod throws NoSuchMethodException when the method is absent. That exception, or
     * ClassNotFoundException, is caught here and yields false.
     */
    private static boolean hasCompatRequestPermissions() {
        boolean hasRequestPermissions = false;
        try {
            Class classType = Class.forName("android.support.v4.app.ActivityCompat");
            if (!(classType == null || classType.getDeclaredMethod("requestPermissions", new Class[]{Activity.class, String[].class, Integer.TYPE}) == null)) {
                hasRequestPermissions = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasRequestPermissions;
    }

    private static boolean isGrantActivityPresent() {
        boolean hasGrantActivity = false;
        try {
            // Class.forName throws when the class is absent, and the empty catch turns that into
            // false.
            hasGrantActivity = Class.forName("com.welvaren.sdk.grant.GrantActivity") != null;
        } catch (Exception e) {
        }
        return hasGrantActivity;
    }

    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void requestPermissions(Activity currentActivity, String[] permissions, PermissionCallback callback) {
        // Stored on this helper, so a second request replaces the first callback.
        this.callback = callback;
        LoginEventReporter.getInstance().reportEvent(AccountLoginManager.getInstance().getAppId(), AccountLoginManager.getInstance().getUserId(), LoginEventReporter.ElementId.CHENCKPERMISSION, LoginEventReporter.EventResult.START, "");
        requestPermissionsInternal(currentActivity, permissions);
    }

    /**
     * Each finished permission leaves requestedPermissions and leaves deniedPermissions only if it
     * is now granted; a failing check counts as granted. Once nothing is pending, all granted is
     * posted or, after a denial, the rationale dialog is shown, and the context is released.
     */
    public void handleResults() {
        Iterator it = this.finishedPermissions.iterator();
        while (it.hasNext()) {
            String permission = (String) it.next();
            int check = PackageManager.PERMISSION_GRANTED;
            try {
                check = ActivityCompat.checkSelfPermission(this.context, permission);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.requestedPermissions.remove(permission);

            if (check == PackageManager.PERMISSION_GRANTED) {
                this.deniedPermissions.remove(permission);
            }
        }
        this.finishedPermissions.clear();
        if (this.requestedPermissions.size() == 0) {
            if (this.deniedPermissions.size() == 0) {
                notifyAllGranted();
            } else {
                // The dialog gets a copy of the denied list. For example, requested [A, B] and
                // denied [B], with A and B both finished and only A granted, leaves requested
                // empty and denied [B], so the dialog appears.
                showRationaleDialog((Activity) this.context, new ArrayList(this.deniedPermissions), new GrantResultCallback());
            }
            this.requestedPermissions.clear();
            // Reached only when nothing is pending. A partial result keeps the context for the
            // next call.
            this.context = null;
        }
    }

    public interface PermissionCallback {
        void onAllGranted();

        void onSomeDenied();
    }

    /**
     * Every method is empty. An instance is passed to RationaleDialog.
     */
    private static class GrantResultCallback implements GrantCallback {
        GrantResultCallback() {
        }

        public void onGranted(String permission) {
        }

        public void onGrantDeny(String permission) {
        }

        public void onGrantNoSupport(String permission) {
        }
    }
}
