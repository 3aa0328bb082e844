package com.welvaren.sdk.grant;

/**
 * One call per requested permission.
 */
public interface GrantCallback {
    void onGranted(String permission);

    void onGrantDeny(String permission);

    void onGrantNoSupport(String permission);
}
