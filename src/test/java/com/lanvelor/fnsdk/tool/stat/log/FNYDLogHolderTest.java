/*
 * Checks that FNYDLogHolder, once initialized from the app's manifest meta-data and static config,
 * fills ChannelEnv and turns each log call into an FNLog2Manager event of type
 * YD_VALUE_EVENT_NAME. setUp writes the meta-data through the shadow package manager before
 * initYDLogBeforeFNInit runs. Each test then inspects the newest event's params: eventname,
 * status, appid, paynum, source_money, ext_json and a pipe-joined eventvalue. Purchase reports
 * also depend on a saved order and on the pay-rate config that UpPayRateConfigEntryTest covers.
 */
package com.lanvelor.fnsdk.tool.stat.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.tool.stat.AbsFNToolConfig;
import com.lanvelor.fnsdk.tool.stat.PluginControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FNYDLogHolderTest {
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The package info is changed in place, so the activity's package manager reports this
        // meta-data and version name to init.
        PackageInfo info = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("fnweb_projectid", "p77");
        meta.putString("com.lanvelor.fnsdk.FNGID", "g12");
        meta.putInt("com.lanvelor.fnsdk.FNPID", 274); // aapt keeps numeric values as Integer
        meta.putInt("com.lanvelor.fnsdk.FNBUILDID", 20230224);
        info.applicationInfo.metaData = meta;
        info.versionName = "1.2";
        // A full-width colon separates key and value; the tests expect appid 88 as its own param,
        // while the raw text is also copied into eventvalue.
        AbsFNToolConfig.statExtConfig = "appid：88";
        AbsFNToolConfig.payRateConfig = "";
        ChannelEnv.androidId = "an1";
        FNInfo.setValue("oaid", "oa9");
        // Runs after every static field above is set, because the values checked in the events
        // come from them.
        FNYDLogHolder.initYDLogBeforeFNInit(act);
    }

    /**
     * Returns the params of the most recently recorded event after checking its type; it throws an
     * index error if nothing was logged.
     */
    private static SsjjFNParams last() {
        FNLog2Manager.Event e = FNLog2Manager.getInstance().getEvents().get(FNLog2Manager.getInstance().getEvents().size() - 1);
        assertEquals(AbsFNToolConfig.YD_VALUE_EVENT_NAME, e.type);
        return e.params;
    }

    @Test
    public void initFillsChannelEnvAndEventsCarryCommonValues() {
        assertEquals("p77", ChannelEnv.projectId);
        assertEquals("g12", ChannelEnv.fngid);
        // Integer meta-data comes out as its decimal text.
        assertEquals("274", ChannelEnv.fnpid);
        assertEquals("1.2", ChannelEnv.appVer);
        assertEquals("3.1.8.47.0", ChannelEnv.sdkVer);
        assertEquals(act.getPackageName(), ChannelEnv.pkg);
        assertTrue(FNLog2Manager.getInstance().isEnableLog2());

        FNYDLogHolder.logYdEvent(act, "level", FNYDLogHolder.MSG_RET_FAIL + "|lv:3");
        SsjjFNParams p = last();
        assertEquals("level", p.get("eventname"));
        assertEquals("fail", p.get("status"));
        assertEquals("88", p.get("appid"));
        assertNull(p.get("ext_json"));
        String v = p.get("eventvalue");
        // The event value is the message followed by common fields in a fixed order; s_rid carries
        // a value, while rid at the end is left empty.
        assertTrue(v, v.startsWith("ret:fail|lv:3|appid：88|build_time:20230224|anid:an1|oaid:oa9|s_rid:"));
        assertTrue(v, v.endsWith("|ver:" + AbsFNToolConfig.VERSION + "|rid:"));
    }

    @Test
    public void purchaseCarriesSavedOrder() {
        // The order saved here is picked up by the next purchase report.
        FNYDLogHolder.saveCzOrder("fn1", "cp1", "6.00");
        FNYDLogHolder.logYdPurchase(act, FNYDLogHolder.MSG_RET_SUCC, "6", "pn1", "u1", null);
        SsjjFNParams p = last();
        assertEquals("cz", p.get("eventname"));
        assertEquals("succ", p.get("status"));
        assertEquals("cp1", p.get("paynum")); // platform 274 reports the partner order
        assertEquals("6.00", p.get("source_money"));
        assertTrue(p.get("eventvalue").startsWith("ret:succ|pr:6|pn:pn1|uid:u1|payWay:"));

        // This is a failed purchase with an empty product number: no paynum param is sent, pn is
        // written as null and the error follows payWay.
        FNYDLogHolder.logYdPurchase(act, FNYDLogHolder.MSG_RET_FAIL, "6", "", "u1", "e9");
        p = last();
        assertNull(p.get("paynum"));
        assertTrue(p.get("eventvalue").startsWith("ret:fail|pr:6|pn:null|uid:u1|payWay:|err:e9|"));
    }

    @Test
    public void regEvent() {
        FNYDLogHolder.logYdRegEvent(act, FNYDLogHolder.MSG_RET_SUCC, "10001", null);
        SsjjFNParams p = last();
        assertEquals("reg", p.get("eventname"));
        assertEquals("succ", p.get("status"));
        assertTrue(p.get("eventvalue").startsWith("ret:succ|uid:10001|serTime:"));
    }

    @Test
    public void payRateConfigMarksUnsampledPurchase() {
        AbsFNToolConfig.payRateConfig = "6-100-r0p3,30-0,device-50,80";
        // Storing "1" fixes the device decision, so device-50 does not choose at random.
        PluginControl.getInstance().setStringSp(act, "device_pay_post", "1");
        // Price 6 has rate 100, so the purchase is reported unmarked.
        FNYDLogHolder.logYdPurchase(act, FNYDLogHolder.MSG_RET_SUCC, "6", "pn1", "u1", null);
        assertNull(last().get("ext_json"));
        // Price 30 has rate 0; the purchase is still reported as succ, but ext_json marks it as
        // filtered by config.
        FNYDLogHolder.logYdPurchase(act, FNYDLogHolder.MSG_RET_SUCC, "30", "pn2", "u1", null);
        SsjjFNParams p = last();
        assertEquals("succ", p.get("status"));
        assertEquals("{\"status_msg\":\"config\"}", p.get("ext_json"));
    }
}
