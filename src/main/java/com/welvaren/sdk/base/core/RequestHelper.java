package com.welvaren.sdk.base.core;

import android.content.Context;

import com.welvaren.sdk.SignUtils;
import com.welvaren.sdk.base.config.CommonParams;
import com.welvaren.xutils.http.e;

/**
 * The request params of {@link CommonParams}, under the name the one-key sign-in uses.
 */
public class RequestHelper {

    private final CommonParams commonParams;

    private RequestHelper(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public static RequestHelper getInstance(Context context) {
        return new RequestHelper(CommonParams.getInstance(context));
    }

    public void addCommonParams(e params) {
        commonParams.addCommonParams(params);
    }

    /** The sign over appId and appSecret, then the security params. */
    public void addSignature(e params) {
        params.b("sign", SignUtils.sign(commonParams.appId + commonParams.appSecret));
        commonParams.addSecurityParams(params);
    }
}
