/*
 * Receives the configuration event that WxLoginHandler.init registers. Only when the code is 0 is
 * the cfgJson entry passed to initWxApi, so the handler's api gets created. Any other code leaves
 * the api as it was.
 */
package com.welvaren.sdk.base.login.wechat;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.event.EventData;
import com.welvaren.sdk.event.EventListener;

/**
 * 功能：收到配置回调后初始化wxApi
 */

class WxLoginCallback implements EventListener.Callback {
    final WxLoginHandler wxHandler;

    WxLoginCallback(WxLoginHandler wxHandler) {
        this.wxHandler = wxHandler;
    }

    @Override
    public void onCallback(int code, String msg, EventData data) {
        Logger.info("==fncallback==" + code);
        if (code == 0) {
            String cfgJson = data.get("cfgJson");
            Logger.info("==cfgJson==" + cfgJson);
            wxHandler.initWxApi(cfgJson);
        }
    }

}
