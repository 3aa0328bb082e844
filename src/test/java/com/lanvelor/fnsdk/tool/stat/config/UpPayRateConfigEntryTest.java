/*
 * Checks how UpPayRateConfigEntry reads a comma-separated pay-rate config and then decides, per
 * price, whether a purchase is posted and whether and when it is posted again. parse fills
 * priceRates, priceRePostDates, deviceRate and upOtherPriceRate. isNeedPostCurPayRate weighs a
 * price's rate together with a per-device decision that PluginControl stores under
 * device_pay_post. checkNeedRepost walks a price's repost entries in order, and their non-public
 * methods are reached through reflection.
 */
package com.lanvelor.fnsdk.tool.stat.config;

import static org.junit.Assert.*;

import android.content.Context;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.tool.stat.PluginControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpPayRateConfigEntryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns the stored device decision, "1" or "0" as deviceDecisionIsKept expects, or "" when
     * none is stored.
     */
    private String kept() {
        return PluginControl.getInstance().getStringSp(ctx, "device_pay_post", "");
    }

    /**
     * Calls a no-argument method declared on the object's own class; getDeclaredMethod does not
     * search superclasses, and setAccessible lets the test reach non-public methods.
     */
    private static Object call(Object repost, String name) throws Exception {
        Method m = repost.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(repost);
    }

    @Test
    public void parse() {
        // Worked case: the full-width comma also separates entries. R100S2E10P3 gives a repost at
        // rate 100 to price 3, with upStartTime 2×60=120 s and randomTime (10−2)×60=480 s. The
        // trailing 30 in 7-90-30 gives rate 30, price 7 and the default window of 60 s to 300 s,
        // which is randomTime 240. A bare number sets upOtherPriceRate.
        UpPayRateConfigEntry e = new UpPayRateConfigEntry().parse("6-100-R100S2E10P3，30-0,device-50,80,7-90-30");
        assertEquals(Integer.valueOf(100), e.priceRates.get("6"));
        assertEquals(Integer.valueOf(0), e.priceRates.get("30"));
        assertEquals(50, e.deviceRate);
        assertEquals(80, e.upOtherPriceRate);
        assertEquals("[RePostDate{reUpPrice='3', mRate=100, upStartTime=120, randomTime=480}]", e.priceRePostDates.get("6").toString());
        assertEquals("[RePostDate{reUpPrice='7', mRate=30, upStartTime=60, randomTime=240}]", e.priceRePostDates.get("7").toString());

        // a bad entry ends parsing but keeps the entries before it
        e = new UpPayRateConfigEntry().parse("12-40,abc,90,device-20");
        assertEquals(1, e.priceRates.size());
        assertEquals(Integer.valueOf(40), e.priceRates.get("12"));
        // Rates that parsing never reaches stay at 100.
        assertEquals(100, e.upOtherPriceRate);
        assertEquals(100, e.deviceRate);
    }

    @Test
    public void priceAndDeviceGatesAtZeroAndHundred() {
        UpPayRateConfigEntry e = new UpPayRateConfigEntry().parse("6-0,7-100,device-100,0");
        assertFalse(e.isNeedPostCurPayRate(ctx, "6"));
        assertTrue(e.isNeedPostCurPayRate(ctx, "7"));
        // Price 8 has no entry, so the bare 0 given as the other-price rate decides.
        assertFalse(e.isNeedPostCurPayRate(ctx, "8")); // fallback 0
        // Reparsing the same entry sets the other-price rate to 100, and the test expects a device
        // rate of 0 not to block that post.
        e.parse("device-0,100");
        assertTrue(e.isNeedPostCurPayRate(ctx, "8"));
        assertEquals("", kept()); // device rates 0 and 100 leave the device unsampled
    }

    @Test
    public void deviceDecisionIsKept() {
        UpPayRateConfigEntry e = new UpPayRateConfigEntry().parse("device-50,100");
        // With rate 50 the first call makes and stores a decision; later calls read it back
        // instead of deciding again, so overwriting the stored value flips the answer.
        boolean first = e.isNeedPostCurPayRate(ctx, "6");
        assertEquals(first ? "1" : "0", kept());
        for (int i = 0; i < 5; i++) assertEquals(first, e.isNeedPostCurPayRate(ctx, "6"));
        PluginControl.getInstance().setStringSp(ctx, "device_pay_post", first ? "0" : "1");
        assertEquals(!first, e.isNeedPostCurPayRate(ctx, "6"));
    }

    @Test
    public void repostWalk() throws Exception {
        // Price 6 gets two repost entries, the first at rate 100 and the second at rate 0; entries
        // without S/E use the 60 s start and 240 s random span.
        UpPayRateConfigEntry e = new UpPayRateConfigEntry().parse("6-100-r100p3-r0p2");
        List<?> reposts = e.priceRePostDates.get("6");
        assertEquals(true, call(reposts.get(0), "checkNeedRePost"));
        long delay = (Long) call(reposts.get(0), "getDelayTime");
        // The delay in ms is the 60 s start plus less than the 240 s span, hence the range [60000,
        // 300000).
        assertTrue(delay >= 60000 && delay < 300000);
        assertEquals(false, call(reposts.get(1), "checkNeedRePost"));
        assertEquals("RePostDate{reUpPrice='3', mRate=100, upStartTime=60, randomTime=240}", reposts.get(0).toString());

        // entries that miss are skipped one after the other; the product keeps its price
        e.parse("5-100-r0p1-r0p2");
        SsjjFNProduct product = new SsjjFNProduct();
        product.price = "5";
        // Both entries have rate 0, so the callback must never run; the log lines checked below
        // record each miss in turn.
        e.checkNeedRepost(product, p -> fail("no repost"));
        assertEquals("5", product.price);
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk")) log.append(item.msg).append('\n');
        assertTrue(log.toString(), log.toString().contains("no hit rate ==0\n== post again rate cel, no hit rate ==1\n==no need post again index:2 false"));
    }
}
