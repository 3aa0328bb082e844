package com.welvaren.sdk.base.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * An SDK part that receives the lifecycle calls of a host activity.
 */
public interface ActivityHandler {

    boolean doOnCreate(Context context, Intent intent, Bundle savedInstanceState);

    boolean doOnNewIntent(Intent intent);

    boolean doOnActivityResult(int requestCode, int resultCode, Intent data);

    boolean hasHandle();
}
