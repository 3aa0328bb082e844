/*
 * Each report goes through logYdEvent, which adds the common device and install items to the
 * caller's items, takes a status from the ret markers, adds order fields to a successful "cz"
 * event and sends the params to logCustomEvent. logYdPurchase and logYdRegEvent build the caller's
 * items, and a successful purchase can be sampled and reported again through UpPayRateConfigEntry.
 * In that case the timer callback calls logYdEvent again on a timer thread. initYDLogBeforeFNInit
 * fills the log manager and ChannelEnv by reflection and then starts FNLog2Manager. The saved
 * order, rid, statRid and build time are static fields shared by every call.
 */
package com.lanvelor.fnsdk.tool.stat.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.EnvConfigRes;
import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.lanvelor.fnsdk.core.util.StringUtil;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.tool.stat.AbsFNToolConfig;
import com.lanvelor.fnsdk.tool.stat.config.UpPayRateConfigEntry;
import com.lanvelor.fnsdk.tool.stat.utils.FNHttpUtils;
import com.lanvelor.fnsdk.tool.stat.utils.StatReflectUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Builds "key:value" items joined by "|" and reports them through FNLog2Manager. Order data from
 * saveCzOrder is kept in statics for later purchase events.
 */
public class FNYDLogHolder {

    /**
     * The same separator joins the caller's value to the common values, so the sent eventvalue is
     * one flat list of items.
     */
    public static final String MSG_SEPARATOR = "|";

    /**
     * These are keys of the params map. The event key always holds
     * AbsFNToolConfig.YD_VALUE_EVENT_NAME, and the caller's event name goes under eventname.
     */
    private static final String YD_PARAM_EVENT = "event";
    private static final String YD_PARAM_EVENT_NAME = "eventname";
    private static final String YD_PARAM_EVENT_VALUE = "eventvalue";

    /**
     * "ret:succ"; logYdEvent matches these markers by substring, so any value containing one gets
     * that status.
     */
    public static final String MSG_RET_SUCC = getElementValue("ret", "succ");
    /**
     * The markers are tested in the order succ, cel, fail, so a value holding more than one of
     * them gets the first match in that order.
     */
    public static final String MSG_RET_CEL = getElementValue("ret", "cel");
    public static final String MSG_RET_FAIL = getElementValue("ret", "fail");

//    方法名  值
    public static final String YD_VALUE_INIT_NAME = "init";

    /**
     * These event names are passed as eventName to logYdEvent. Only "cz" gets the paynum and
     * source_money fields.
     */
    public static final String YD_VALUE_REG_EVENT_NAME = "reg";
    public static final String YD_VALUE_LOG_PAY_FINISH = "log_pay_finish";
    public static final String YD_VALUE_FN_PAY_NOTIFY = "fn_pay_notify";
    public static final String YD_VALUE_CREATE_CHECK_ORDER = "fn_ck_order";
    public static final String YD_VALUE_CREATE_CHECK_ORDER_RESULT = "fn_ck_order_ret";
    public static final String YD_VALUE_CREATE_ORDER = "fn_order";
    public static final String YD_VALUE_PURCHASE_EVENT_NAME = "cz";
    public static final String YD_VALUE_LEVEL_EVENT_NAME = "level";


    // 方法
    public static final String YD_VALUE_OPEN_EVENT = "open";
    public static final String YD_VALUE_DELAY_EVENT = "delay";

    /**
     * getFnRid fills this lazily, and it stays empty until ChannelEnv.rid is read with a value.
     */
    private static String fnRid;
    /**
     * getCommonValue sets this only while no rid is known, and it is sent as s_rid.
     */
    private static String statRid;
    /**
     * saveCzOrder sets these order fields, and only a successful cz event reads them; before any
     * save they are sent as null.
     */
    private static String fnOrder;
    private static String rawPrice;
    private static String cpOrder;
    /**
     * getBuildTime caches this, and the cached value may be the text "not_found".
     */
    private static String apkBuildTime;

    /**
     * 获取统计key value，以 | 拼接非空项
     */
    public static String getEventValue(String... values) {
        // Skips null and empty items, e.g. ("a", "", "b") gives "a|b"; null or no items give "".
        StringBuilder msg = new StringBuilder();
        String eventValue = "";
        try {
            if (values != null && values.length > 0) {
                for (String arg : values) {
                    if (!TextUtils.isEmpty(arg))
                        msg.append(arg).append(MSG_SEPARATOR);
                }
                // Each kept item got a trailing separator, so only the last one has to be cut off.
                eventValue = msg.toString();
                if (eventValue.endsWith(MSG_SEPARATOR)) {
                    eventValue = eventValue.substring(0, eventValue.length() - MSG_SEPARATOR.length());
                }
            }
        } catch (Exception e) {
            // A failure returns "" rather than any partly built text.
            e.printStackTrace();
        }
        return eventValue;
    }

    private static String nullToEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * While ChannelEnv has no rid, a new statRid (millis plus 7 random chars) is made on each
     * call; once rid appears, the last statRid is still sent. "rid:" is sent even when empty.
     */
    private static String getCommonValue(Context context) {
        String fnRidValue = getElementValue("rid", getFnRid());
        if (TextUtils.isEmpty(getFnRid())) {
            statRid = System.currentTimeMillis() + StringUtil.getRandomString(7);
        }
        // statRid stays unset only when rid was already known on the first call, and then no s_rid
        // item is sent at all.
        String statRidValue = TextUtils.isEmpty(statRid) ? "" : getElementValue("s_rid", statRid);
        String buildIdValue = getElementValue("build_time", getBuildTime(context));
        // Items come in the order ext config, build_time, anid, oaid, s_rid, ver, rid. A null or
        // empty ext config is dropped, while the keyed items keep "key:" even when their value is
        // empty.
        return getEventValue(FNYDLogHolder.getStatExtDataElement(), buildIdValue,
                getElementValue("anid", getAndroidId(context)),
                getElementValue("oaid", FNInfo.getValue("oaid")),
                statRidValue,
                getElementValue("ver", AbsFNToolConfig.VERSION), fnRidValue);
    }

    /**
     * "appid:123" gives "123"; the full-width colon works too; text without a colon is returned
     * whole.
     */
    private static String getStatAppId() {
        if (!TextUtils.isEmpty(AbsFNToolConfig.statExtConfig)) {
            String appId = AbsFNToolConfig.statExtConfig.replace("：", ":");
            if (appId.contains(":")) {
                // The part between the first and second colon is used, so "a:b:c" gives "b".
                String[] data = appId.split(":");
                if (data.length > 1) {
                    appId = data[1];
                }
            }
            return appId;
        } else {
            return "";
        }
    }

    /**
     * 上报自定义统计事件
     */
    public static void logYdEvent(Context context, String eventName, String eventValue) {
        // The caller's items come first and the common items follow, e.g.
        // "ret:succ|pr:6|pn:...|build_time:...|...|rid:".
        String logValue = getEventValue(eventValue, getCommonValue(context));
        SsjjFNParams params = new SsjjFNParams();
        params.put(YD_PARAM_EVENT, AbsFNToolConfig.YD_VALUE_EVENT_NAME);
        params.put(YD_PARAM_EVENT_NAME, eventName);
        params.put(YD_PARAM_EVENT_VALUE, nullToEmpty(logValue));
        // Checks the caller's value only, so common values cannot set the status.
        if (eventValue.contains(FNYDLogHolder.MSG_RET_SUCC)) {
            params.put("status", "succ");
        } else if (eventValue.contains(FNYDLogHolder.MSG_RET_CEL)){
            params.put("status", "cel");
        } else if (eventValue.contains(FNYDLogHolder.MSG_RET_FAIL)) {
            params.put("status", "fail");
        }
        // The order fields come from the last saveCzOrder call, not from eventValue. Plat ids "1"
        // and "274" report the cp order, and any other id reports the FN order.
        if (eventName.equals(YD_VALUE_PURCHASE_EVENT_NAME)) {
            if (eventValue.contains(FNYDLogHolder.MSG_RET_SUCC)) {
                if (SsjjFNLogManager.fnPlatId.equals("1") || SsjjFNLogManager.fnPlatId.equals("274")) {
                    params.put("paynum", cpOrder);
                } else {
                    params.put("paynum", fnOrder);
                }
                params.put("source_money", rawPrice);
            }
        }
        // The appid is derived from statExtConfig on every event, and it is "" when that config is
        // unset.
        params.put("appid", getStatAppId());
//        未设置发送支付成功事件
        if (eventValue.contains("config_no_post_pay_event")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status_msg", "config");
                params.put("ext_json", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.i("yd  hui chuan:" + eventName + ",eventValue:" + logValue);
        // The event is sent under the common event key, so eventName travels only inside the
        // params.
        FNLog2Manager.getInstance().logCustomEvent(AbsFNToolConfig.YD_VALUE_EVENT_NAME, params);
    }


    /**
     * An empty key gives "", which getEventValue drops; an empty value still gives "key:".
     */
    public static String getElementValue(String key, String value) {

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        return key + ":" + (TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * An empty payNumber is sent as the text "null", and a null amount becomes "pr:null" by string
     * concatenation. err is sent only on failure.
     */
    public static void logYdPurchase(Activity activity, String ret, String paySuccAmount, String payNumber, String payCusNum, String errCode) {
        if (TextUtils.isEmpty(payNumber)) {
            payNumber = "null";
        }
        String logStr;
        // Here ret is compared by equality with "ret:succ", whereas logYdEvent matches the marker
        // by substring.
        if (FNYDLogHolder.MSG_RET_SUCC.equals(ret)) {
            logStr = getEventValue(ret, getElementValue("pr", "" + paySuccAmount),
                    getElementValue("pn", payNumber), getElementValue("uid", payCusNum), getElementValue("payWay", AbsFNToolConfig.logPayWay));
            if (!TextUtils.isEmpty(AbsFNToolConfig.payRateConfig)) {
                // Sampled by the config: an unsampled one carries the no-post marker, a sampled one is posted again at each repost price.
                UpPayRateConfigEntry rate = new UpPayRateConfigEntry().parse(AbsFNToolConfig.payRateConfig);
                // To get its own rate, the amount must equal a priceRates key exactly, e.g. "6"
                // and not "6.00". Any other amount uses the fallback rate.
                if (!rate.isNeedPostCurPayRate(activity, paySuccAmount)) {
                    logStr = getEventValue(logStr, "config_no_post_pay_event");
                } else {
                    // The local is final so the lambda can capture it, since payNumber is
                    // reassigned above.
                    final String pn = payNumber;
                    SsjjFNProduct product = new SsjjFNProduct();
                    // A new product is made for each call, so the repost callback overwriting its
                    // price touches only this schedule.
                    product.price = paySuccAmount;
                    // Each repost runs on a timer thread after its delay. It builds the event from
                    // p.price, which is by then the repost price, and reuses pn, uid and payWay.
                    // It carries no no-post marker.
                    rate.checkNeedRepost(product, p -> logYdEvent(activity, YD_VALUE_PURCHASE_EVENT_NAME, getEventValue(ret, getElementValue("pr", p.price),
                            getElementValue("pn", pn), getElementValue("uid", payCusNum), getElementValue("payWay", AbsFNToolConfig.logPayWay))));
                }
            }
        } else {
            // Non-success results skip sampling and add the err item.
            logStr = getEventValue(ret, getElementValue("pr", "" + paySuccAmount),
                    getElementValue("pn", payNumber), getElementValue("uid", payCusNum),
                    getElementValue("payWay", AbsFNToolConfig.logPayWay), getElementValue("err", errCode));
        }
        // This event is sent in every case: an unsampled payment is still reported, only marked
        // with the no-post marker.
        logYdEvent(activity, YD_VALUE_PURCHASE_EVENT_NAME, logStr);
    }

    public static void logYdRegEvent(Activity activity, String ret, String usid, String errCode) {
        // The server time is read once per call and sent as decimal text. Success sends uid and
        // serTime, and any other result also adds err.
        long serverTime = FNHttpUtils.getServerTime();
        String logStr;
        if (FNYDLogHolder.MSG_RET_SUCC.equals(ret)) {
            logStr = getEventValue(ret, getElementValue("uid", usid), getElementValue("serTime", "" + serverTime));
        } else {
            logStr = getEventValue(ret, getElementValue("uid", usid), getElementValue("serTime", "" + serverTime), getElementValue("err", errCode));
        }
        logYdEvent(activity, YD_VALUE_REG_EVENT_NAME, logStr);
    }

    /**
     * Prefers the value in ChannelEnv; the system lookup runs only when canGetYinSiInfo allows.
     * Any failure returns what was got so far.
     */
    private static String getAndroidId(Context context) {
        String androidId = "";

        try {
            androidId = ChannelEnv.androidId;
            if (TextUtils.isEmpty(androidId)  && EnvConfigRes.canGetYinSiInfo) {
                androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            }
        } catch (Throwable throwable) {
        }

        return androidId;
    }

    /**
     * A failed lookup is cached as "not_found" and never retried; a missing key leaves null, so it
     * is retried next call.
     */
    public static String getBuildTime(Context context) {
        if (TextUtils.isEmpty(apkBuildTime)) {
            try {
                PackageManager pm = context.getPackageManager();
                // GET_META_DATA is needed for metaData to be filled; without it, getMetaData only
                // returns its default.
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                apkBuildTime = getMetaData(info, "com.lanvelor.fnsdk.FNBUILDID", null);
            } catch (Exception e) {
                apkBuildTime = "not_found";
            }
        }

        return apkBuildTime;

    }

    /**
     * 上报扩展的配置数据，ext里扩展的属性信息
     */
    public static String getStatExtDataElement() {
       // The value is returned as is, so a null config drops this item from the common values.
       return AbsFNToolConfig.statExtConfig;
    }

    /**
     * Cached only once non-empty; may return null.
     */
    public static String getFnRid() {
        if (TextUtils.isEmpty(fnRid)) {
            try {
                // getField finds only public fields, and get(null) reads a static one. Any failure
                // is printed and leaves fnRid unchanged.
                Class<?> cls = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv");
                Field ridField = cls.getField("rid");
                fnRid = (String) ridField.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fnRid;
    }

//    通过反射初始化日志管理并为 ChannelEnv 赋值
    public static void initYDLogBeforeFNInit(Context context) {
        try {
            // In this first block, a failure of initGameInfo is only printed, and the ChannelEnv
            // block below still runs.
            SsjjFNLang.checkNeedHideUrl();
            Class<?> logManagerClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNLogManager");
            Method initGameInfo = logManagerClass.getMethod("initGameInfo", Context.class);
            Method getInstance = logManagerClass.getMethod("getInstance");
            Object logManager = getInstance.invoke(null);
            initGameInfo.invoke(logManager, context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            SsjjFNLang.checkNeedHideUrl();
            Class<?> channelEnvClazz = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv");
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String projectid = getMetaData(applicationInfo, "fnweb_projectid", "");
            // projectId is set only when the metadata has a value, while fngid and fnpid are
            // written even when they are "".
            if (!TextUtils.isEmpty(projectid)) {
                StatReflectUtil.setStaticFieldValue(channelEnvClazz, "projectId", projectid);
            }

            String gid = getMetaData(applicationInfo, "com.lanvelor.fnsdk.FNGID", "");
            StatReflectUtil.setStaticFieldValue(channelEnvClazz, "fngid", gid);

            String pid = getMetaData(applicationInfo, "com.lanvelor.fnsdk.FNPID", "");
            StatReflectUtil.setStaticFieldValue(channelEnvClazz, "fnpid", pid);

            StatReflectUtil.setStaticFieldValue(channelEnvClazz, "appVer", ApkUtil.getAppVersion(context));
            StatReflectUtil.setStaticFieldValue(channelEnvClazz, "sdkVer", "3.1.8.47.0");

            StatReflectUtil.setStaticFieldValue(channelEnvClazz, "pkg", context.getPackageName());
        } catch (Exception ignored) {
        }

        // This runs after both blocks whatever happened in them, so logging starts even if
        // ChannelEnv was only partly filled, because the second block drops its remaining fields
        // on a failure.
        FNLog2Manager.getInstance().initStart(context);
    }

    /**
     * Falls back to defValue for an empty key, no metadata, or a null or empty value; non-string
     * values go through toString.
     */
    private static String getMetaData(ApplicationInfo appInfo, String key, String defValue) {
        String value = defValue;

        try {
            if (TextUtils.isEmpty(key)) {
                return defValue;
            }

            if (appInfo == null || appInfo.metaData == null) {
                return defValue;
            }

            Object metaValue = appInfo.metaData.get(key);
            if (metaValue == null) {
                return defValue;
            }

            value = metaValue.toString();
            if (TextUtils.isEmpty(value)) {
                return defValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Overwrites the saved order; every later successful "cz" event reports the last one saved.
     */
    public static void saveCzOrder(String createOrder, String cpOrder, String rawPrice) {
        FNYDLogHolder.fnOrder = createOrder;
        FNYDLogHolder.cpOrder = cpOrder;
        FNYDLogHolder.rawPrice = rawPrice;
    }
}
