package com.welvaren.sdk.base.permission;

/**
 * A Runnable whose run does nothing.
 */
class EmptyRunnable implements Runnable {
    public void run() {
    }
}
