/*
 * Drives WeChat login, mini program launch and share through one IWXAPI instance. init stores the
 * context and registers WxLoginCallback, which later calls initWxApi with the config so the api
 * exists. startLogin sends an auth request. WeChat's reply comes back through doOnCreate or
 * doOnNewIntent, where handleIntent calls onResp on this object. On success loginWithCode sends
 * the code to the server, and WxLoginHttpCallback reports the outcome through loginCallback. The
 * api, context and the three listeners are shared state: init must run before any method that
 * touches context, and each sender stores its listener before onResp can need it.
 */
package com.welvaren.sdk.base.login.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.SignUtils;
import com.welvaren.sdk.base.config.CommonParams;
import com.welvaren.sdk.base.handler.ActivityHandler;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.nickname.LoginCallback;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.event.EventData;
import com.welvaren.sdk.event.EventListener;
import com.welvaren.sdk.event.EventManager;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.http.b.c_2;
import com.welvaren.xutils.http.e;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 功能：微信登录的处理类负责微信登录的初始化，和startLogin
 */

public class WxLoginHandler implements ActivityHandler, IWXAPIEventHandler {

    /**
     * Stays null until initWxApi finds weixin_appId or launchMiniProgram receives an appId. Every
     * sender and intent handler checks it first.
     */
    private IWXAPI api;
    /**
     * Set only by init. initWxApi, loginWithCode and launchMiniProgram dereference it, so they
     * need init to have run.
     */
    private Context context;

    /**
     * Receives mini program replies only; login and share replies go elsewhere.
     */
    private EventListener eventListener;
    /** Hears WeChat's reply to the share sent by sendShare (errCode as the code). */
    private EventListener shareListener;
    /**
     * Package-visible so WxLoginHttpCallback can report the server result. It is replaced on each
     * startLogin that finds an api.
     */
    LoginCallback loginCallback;

    /**
     * Sent as the state of every auth request; onResp logs the returned state but does not compare
     * it.
     */
    private String wxState = "to wx login11";

    /**
     * 功能：初始化微信的平台参数
     * @param cfgJson
     */
    final void initWxApi(String cfgJson){
        try {
            // An empty config or a missing weixin_appId key leaves api unchanged. A parse error is
            // printed and swallowed, so login simply stays unavailable.
            if (!TextUtils.isEmpty(cfgJson)){
                JSONObject jsonObject = new JSONObject(cfgJson);
                if (jsonObject.has("weixin_appId")){
                    String appId = jsonObject.getString("weixin_appId");
                    // The third argument is the factory's checkSignature flag; the same appId is
                    // then registered.
                    api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
                    api.registerApp(appId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：初始化WxLoginHandler，并注册监听器
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        // The context must be an Activity, or the cast throws ClassCastException; the listener
        // registration is tied to that activity.
        EventManager.getInstance().register((Activity) context, new EventListener(new WxLoginCallback(this)));
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Sends a share request; false when there is no api or WeChat refuses it. WeChat's reply reaches the listener through onResp. */
    public boolean sendShare(BaseReq req, EventListener listener) {
        if (api == null) return false;
        // Stored before sendReq so onResp can find it. Each call overwrites it, so only the latest
        // share's reply is dispatched.
        shareListener = listener;
        return api.sendReq(req);
    }

    /**
     *  功能：定义微信登录方式的调用逻辑
     *  1、获取api，并实例化微信请求得到登录参数信息
     *  2、api未初始化时，通过登录回调返回错误信息
     * @param callback
     */
    public void startLogin(LoginCallback callback) {
        if (api != null) {
            // Stored before sending, so both onResp and WxLoginHttpCallback can reach it when the
            // reply arrives.
            loginCallback = callback;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = wxState;
            // The checkArgs result is only logged; the request is sent either way.
            boolean argsValid = req.checkArgs();
            Logger.info("微信请求登录参数是否正确：" + argsValid);
            api.sendReq(req);

        } else if (callback != null) {
            Logger.info("wx login init fail");
            callback.onError("微信登录参数异常，请用选择其他方式登录");
        }
    }

    /**
     *  功能：传入微信返回的code，发起http请求进行微信登录操作。(返回的结果给WxLoginHttpCallback处理)
     * @param code
     */
    void loginWithCode(final String code) {
        // An empty code sends no report and no request, and loginCallback is never called.
        if (!StringUtils.isEmpty(code)) {

            //登录打点:微信登录提交
            LoginEventReporter.getInstance().reportElementEvent(AccountLoginManager.getInstance().getUserId(),18, LoginEventReporter.ElementId.WXLOGINSUBMIT, LoginEventReporter.EventResult.START,"");

            String url = AccountLoginManager.serverUrl + "service/user/weixin_login";
            e params = new e();
            // The sign is taken over appId followed directly by appSecret; for example "abc" and
            // "xyz" give sign("abcxyz").
            String sign = SignUtils.sign(new StringBuffer().append(CommonParams.getInstance(context).appId).append(CommonParams.getInstance(context).appSecret).toString());
            params.b("sign", sign);
            params.b("code", code);
            // Common and security parameters are added after sign and code, into the same
            // parameter object.
            CommonParams.getInstance(context).addCommonParams(params);
            CommonParams.getInstance(context).addSecurityParams(params);
            b_2 httpUtils = new b_2();
            // Sent as a GET. WxLoginHttpCallback holds this handler so it can reach loginCallback.
            httpUtils.a(c_2.a.GET, url, params, new WxLoginHttpCallback(this));
        }
    }

    /**
     * 打开微信小程序
     * @param username 填写 原始帐号id，即gh_xxxxxxxxxxxx
     * @param type "1" 开发版；"2" 体验版；其他为正式版
     * @param path 页面路径，若打开首页则不填
     * @param appId 填写为您申请的应用的appId
     * @param listener 回调处理接口
     */
    public void launchMiniProgram(String username, String type, String path, String appId, EventListener listener){

        // The fallback api uses the two-argument factory and is never registered. An existing api
        // is kept even if appId differs.
        if(api == null && !TextUtils.isEmpty(appId)){
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        }

        // An empty username is rejected with code 1 before the api is checked.
        if(TextUtils.isEmpty(username)){
            if(null != listener)listener.dispatch(1, "参数错误，请传入微信小程序的原始id", null);
            return;
        }

        if(null != api){
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = username;                //拉起的小程序的username
            req.path = path;                        //小程序路径 abtest/abtest?num=1
            req.miniprogramType = 0;                //默认正式版
            // "1" maps to 1 and "2" maps to 2; any other value, null included, keeps 0.
            if ("1".equals(type)){
                req.miniprogramType = 1;            //开发版
            }else if("2".equals(type)){
                req.miniprogramType = 2;            //体验版
            }
            // The sendReq result is ignored. The reply reaches eventListener through onResp; the
            // listener argument only hears the two argument errors.
            api.sendReq(req);
        }else {
            if(null != listener)listener.dispatch(1, "微信参数异常，请配置微信参数", null);
        }
    }

    /**
     * 回调处理微信返回的数据
     * @param context
     * @param intent
     * @param savedInstanceState
     * @return
     */
    @Override
    public boolean doOnCreate(Context context, Intent intent, Bundle savedInstanceState) {
        boolean hasHandle = false;
        // Without an api it returns false without looking at the intent. handleIntent calls onReq
        // or onResp on this handler.
        if (api != null) {
            hasHandle = api.handleIntent(intent, this);
            Logger.info("== do OnCreate ==" + hasHandle);
        }
        return hasHandle;
    }

    @Override
    public boolean doOnNewIntent(Intent intent) {
        boolean hasHandle = false;
        if (api != null) {
            hasHandle = api.handleIntent(intent, this);
            Logger.info("== do onNewIntent ==" + hasHandle);
        }
        return hasHandle;
    }

    @Override
    public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    @Override
    public boolean hasHandle() {
        return false;
    }

    /**
     * 微信终端主动发送消息给第三方，暂时用不到。
     * @param req
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 处理微信登录授权和拉起小程序的返回结果
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {
            // Auth responses go to loginCallback. Mini program responses go to the eventListener
            // set by setEventListener. Share responses go to the listener given to sendShare.
            if (resp != null) {
                int errCode = resp.errCode;
                Logger.info("wx onResp, " + errCode);
                int type = resp.getType();
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    Logger.info("微信登录的请求!!");

                    String result = null;
                    // Although default is written before ERR_AUTH_DENIED, it still catches only
                    // codes matching no other label. There result stays null, so nothing is
                    // logged.
                    switch (errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            result = "成功！！";
                            // The cast relies on the COMMAND_SENDAUTH check above.
                            SendAuth.Resp auth = (SendAuth.Resp) resp;
                            Logger.info("code:" + auth.code + " \n openId:" + auth.openId + " \n state:" + auth.state + " \n country:" + auth.country);
                            // loginCallback is not called here; WxLoginHttpCallback calls it after
                            // the server replies. An empty code leaves it uncalled.
                            loginWithCode(auth.code);
                            break;

                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            result = "用户取消";
                            if (loginCallback != null) {
                                loginCallback.onCancel();
                            }
                            break;
                        default:
                        if (loginCallback != null) {
                            loginCallback.onError("微信登录失败, 授权异常");
                        }
                            break;

                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            result = "用户拒绝授权！！";
                            if (loginCallback != null) {
                                loginCallback.onError("微信登录失败,拒绝授权");
                            }
                            break;
                    }
                    if (result != null) {
                        Logger.info("微信登录状态：" + result);
                    }

                } else if (type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {

                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                    String extraData = launchMiniProgramResp.extMsg;
                    Logger.info("extraData：" + extraData);

                    // The dispatch code is always 0 whatever errCode is, so receivers read errCode
                    // from data; a cancel of -2 arrives as "-2".
                    if (eventListener != null) {
                        EventData data = new EventData();
                        data.put("errCode", errCode + "");
                        data.put("openId", resp.openId);
                        data.put("extraData", extraData);
                        data.put("errStr", resp.errStr);
                        eventListener.dispatch(0, "miniprogram open app onResp succ", data);
                    }
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && shareListener != null) {
                    shareListener.dispatch(errCode, resp.errStr, null);
                }
            } else {
                Logger.error("wx onResp err resp is null");
            }

    }
}
