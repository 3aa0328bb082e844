package com.welvaren.sdk.base.permission;

/**
 * Calls the helper's onSomeDenied when run, reading the callback at that moment and doing nothing
 * while it is null.
 */
class DeniedNotifier implements Runnable {
    private final PermissionHelper helper;

    DeniedNotifier(PermissionHelper helper) {
        this.helper = helper;
    }

    public void run() {
        if (helper.callback != null) {
            helper.callback.onSomeDenied();
        }
    }
}
