package com.welvaren.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.handler.ActivityHandler;

/**
 * Base of the host's wxapi.WXEntryActivity, which WeChat starts with its reply: hands the reply
 * intent to the SDK's WeChat sign-in handler, then closes.
 */
public class WXEventHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHandler handler = WelvarenSDK.getInstance().getWxLoginHandler();
        if (handler != null) {
            handler.doOnCreate(this, getIntent(), savedInstanceState);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ActivityHandler handler = WelvarenSDK.getInstance().getWxLoginHandler();
        if (handler != null) {
            handler.doOnNewIntent(intent);
        }
        finish();
    }
}
