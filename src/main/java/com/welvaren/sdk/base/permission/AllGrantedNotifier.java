package com.welvaren.sdk.base.permission;

/**
 * Calls the helper's onAllGranted when run, reading the callback at that moment and doing nothing
 * while it is null.
 */
class AllGrantedNotifier implements Runnable {
    private final PermissionHelper helper;

    AllGrantedNotifier(PermissionHelper helper) {
        this.helper = helper;
    }

    public void run() {
        if (helper.callback != null) {
            helper.callback.onAllGranted();
        }
    }
}
