package com.welvaren.sdk.base.core;

import android.content.Context;

import com.welvaren.sdk.SignUtils;
import com.welvaren.sdk.base.config.CommonParams;
import com.welvaren.xutils.http.e;

/**
 * The request params of {@link CommonParams}, under the name the one-key sign-in uses.
 */
public class RequestHelper {

    private final CommonParams params;

    private RequestHelper(CommonParams params) {
        this.params = params;
    }

    public static RequestHelper getInstance(Context context) {
        return new RequestHelper(CommonParams.getInstance(context));
    }

    public void addCommonParams(e p) {
        params.addCommonParams(p);
    }

    /** The sign over appId and appSecret, then the security params. */
    public void addSignature(e p) {
        p.b("sign", SignUtils.sign(params.appId + params.appSecret));
        params.addSecurityParams(p);
    }
}
