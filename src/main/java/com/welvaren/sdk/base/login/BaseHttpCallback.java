package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.a.d;
import com.welvaren.xutils.http.f;

/**
 * Base of the SDK's server-call callbacks: logs the answer and closes the sign-in loading text
 * that may be waiting for it. Subclasses call super first, then handle the answer.
 */
public class BaseHttpCallback extends d {

    @Override
    public void a(f response) {
        Logger.info("http", "answer: " + (response == null ? null : response.a));
        AccountLoginManager.getInstance().hideLoading();
    }

    @Override
    public void a(b error, String msg) {
        Logger.error("http", "failed: " + (error == null ? "" : error.a()) + " " + msg);
        AccountLoginManager.getInstance().hideLoading();
    }
}
