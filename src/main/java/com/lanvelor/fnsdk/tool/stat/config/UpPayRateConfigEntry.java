package com.lanvelor.fnsdk.tool.stat.config;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.tool.stat.PluginControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds pay-event sampling rates parsed from a comma-separated config: per-price percent rates, a
 * device-wide rate, a fallback rate for other prices, and per-price repost schedules.
 */
public class UpPayRateConfigEntry {
    /**
     * Price string, as lowercased from the config, to percent rate; looked up by exact match
     * against the product price.
     */
    HashMap<String, Integer> priceRates = new HashMap<>();
    /**
     * Percent rate for prices with no entry in priceRates.
     */
    int upOtherPriceRate = 100;
    /**
     * 设备是否命中rate，默认都命中
     */
    int deviceRate = 100;
    /**
     * Price to repost schedule; parse only replaces entries for prices it sees, so older schedules
     * stay.
     */
    HashMap<String, ArrayList> priceRePostDates = new HashMap<>();

    /**
     * Entries are "price-rate[-repost...]", "device-rate" or a bare number for the fallback rate.
     * Only priceRates is cleared, so deviceRate, upOtherPriceRate and priceRePostDates keep earlier
     * values. An exception stops at the failing entry but keeps the entries parsed before it.
     */
    public UpPayRateConfigEntry parse(String configs) {
        priceRates.clear();
        try {
            if (!TextUtils.isEmpty(configs)) {
                LogUtil.i("up pay rate config：" + configs);
                // Accepts the full-width comma as a separator too.
                configs = configs.replace("，", ",");
                // Lowercasing lets "device" and the r/s/e/p repost markers match in any case.
                configs = configs.toLowerCase();
                String[] infos = configs.split(",");
                if (infos.length > 0) {
                    for (String info : infos) {
                        if (info.contains("-")) {
                            String[] price2rate = info.split("-");
                            if (price2rate[0].equals("device")) {
                                deviceRate = Integer.parseInt(price2rate[1]);
                            } else {
                                String price = price2rate[0];
                                Integer rate = Integer.valueOf(price2rate[1]);
                                priceRates.put(price, rate);
                                LogUtil.i("price：" + price + " up rate：" + rate);
                                // Fields after the rate are repost specs, e.g. "6-100-r30s2e10p3"
                                // reposts price 6 as "3" with 30% chance, 120 s plus up to 480 s
                                // after the previous step.
                                if (price2rate.length > 2) {
                                    ArrayList<RePostDate> rePostDates = new ArrayList<>();
                                    for (int i = 2; i < price2rate.length; i++) {
                                        rePostDates.add(new RePostDate().parse(price2rate[i], price));
                                    }
                                    priceRePostDates.put(price, rePostDates);
                                }
                            }
                        } else if (!info.isEmpty()) {
                            // An empty entry is skipped. A dashless entry that is not a number
                            // throws here and ends parsing of the remaining entries.
                            upOtherPriceRate = Integer.parseInt(info);
                            LogUtil.i("other price rate：" + upOtherPriceRate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("up pay rate config err：" + configs);
            e.printStackTrace();
        }
        return this;
    }

    /**
     * One repeat report: taken with mRate percent chance, after upStartTime seconds plus a random
     * part of up to randomTime seconds, with reUpPrice as the price.
     */
    private class RePostDate {
        String reUpPrice;
        int mRate = 100;
        int upStartTime = 60;
        // 再次上报，随机多长时间 s
        int randomTime = 240;

        public long getDelayTime() {
            // Defaults give 60000 ms up to just under 300000 ms.
            long delayTime = (long) (upStartTime * 1000 + (Math.random() * randomTime * 1000));
            LogUtil.i("再次上报的延迟时间：" + delayTime);
            return delayTime;
        }

        public boolean checkNeedRePost() {
            // Current millis modulo 100 (0..99) serves as the random draw: mRate 100 always hits,
            // 0 never.
            return System.currentTimeMillis() % 100 < mRate;
        }

        /**
         * Parses e.g. "r30s2e10p3"; an all-digit spec is only the rate. s and e are minutes, e
         * being an end point turned into a window length. s is handled before e whatever their
         * order in the text, so the window subtracts the parsed start. A failing marker keeps
         * defaults for it and for every marker handled after it.
         */
        public RePostDate parse(String info, String price) {
            this.reUpPrice = price;
            try {
                if (TextUtils.isEmpty(info)) {
                    return this;
                }
                // leadingDigitCount returns the length of the leading digit run, so equality
                // means all digits.
                boolean infoIsAllNumber = leadingDigitCount(info) == info.length();
                if (infoIsAllNumber) {
                    mRate = Integer.parseInt(info);
                }
                if (info.contains("r")) {
                    String sub = info.substring(info.indexOf("r") + 1);
                    // Only the digits right after the marker count; no digits makes parseInt
                    // throw.
                    sub = sub.substring(0, leadingDigitCount(sub));
                    mRate = Integer.parseInt(sub);
                }
                if (info.contains("s")) {
                    String sub = info.substring(info.indexOf("s") + 1);
                    sub = sub.substring(0, leadingDigitCount(sub));
                    upStartTime = Integer.parseInt(sub) * 60;
                    // Digits cannot parse negative, so only an overflowing multiplication gets
                    // here.
                    if (upStartTime < 0) {
                        upStartTime = 60;
                    }
                }
                if (info.contains("e")) {
                    String sub = info.substring(info.indexOf("e") + 1);
                    sub = sub.substring(0, leadingDigitCount(sub));
                    randomTime = Integer.parseInt(sub) * 60;
                    //校正为 随机时长
                    randomTime = randomTime - upStartTime;
                    // E.g. s2e10 gives 600 - 120 = 480 s; s5e5 gives 0 and falls back to 240 s.
                    if (randomTime < 60) {
                        randomTime = 240;
                    }
                }
                if (info.contains("p")) {
                    String sub = info.substring(info.indexOf("p") + 1);
                    sub = sub.substring(0, leadingDigitCount(sub));
                    this.reUpPrice = sub;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            LogUtil.i("== RePostDate ==:" + this.toString());
            return this;
        }

        @Override
        public String toString() {
            return "RePostDate{" +
                    "reUpPrice='" + reUpPrice + '\'' +
                    ", mRate=" + mRate +
                    ", upStartTime=" + upStartTime +
                    ", randomTime=" + randomTime +
                    '}';
        }

        /**
         * Index of the first non-digit, the length when all are digits, 0 for null or empty.
         */
        private int leadingDigitCount(String str) {
            if (!TextUtils.isEmpty(str)) {
                for (int i=0;i<str.length();i++) {
                    if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                        continue;
                    } else {
                        return i;
                    }
                }
                return str.length();
            } else {
                return 0;
            }
        }
    }

    /**
     * Draws 1..100 from the clock. The device gate applies only for 0 < deviceRate < 100, and its
     * result is stored in "device_pay_post" so a device is sampled once. The same draw is then
     * used for the price rate: hit when draw <= rate, so 0 never posts and 100 always does.
     * Out-of-range rates and exceptions post.
     */
    public boolean isNeedPostCurPayRate(Context context, String price) {
        long random = System.currentTimeMillis() % 100 + 1;
        if (deviceRate > 0 && deviceRate < 100) {
            String devicePayPost = PluginControl.getInstance().getStringSp(context, "device_pay_post", "");
            if (devicePayPost.equals("0")) {
                LogUtil.i("cache cur device post not need pay event");
                return false;
            } else if (TextUtils.isEmpty(devicePayPost)) {
                // Hit needs draw <= deviceRate, like the price rate: deviceRate 30 hits on 1..30.
                if (random > deviceRate) {
                    LogUtil.i("设备未命中上报概率rate:" + random + " deviceRate：" + deviceRate);
                    PluginControl.getInstance().setStringSp(context, "device_pay_post", "0");
                    return false;
                } else {
                    LogUtil.i("设备命中上报概率rate:" + random + " deviceRate：" + deviceRate);
                    PluginControl.getInstance().setStringSp(context, "device_pay_post", "1");
                }
            } else if (devicePayPost.equals("1")) {
                LogUtil.i("cache cur device post need pay event");
            }
        }

        int curPriceRate = upOtherPriceRate;
        try {
            if (priceRates.containsKey(price)) {
                curPriceRate = priceRates.get(price);
            }
            if (curPriceRate <= 100 && curPriceRate >= 0) {
                if (random <= curPriceRate) {
                    LogUtil.i("当前充值金额命中概率，上报rate:" + random + " curPriceRate：" + curPriceRate);
                    return true;
                } else {
                    LogUtil.i("当前充值金额未概率，不上报rate:" + random + " curPriceRate：" + curPriceRate);
                    return false;
                }
            } else {
                LogUtil.e("cur price rate err" + curPriceRate);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * A price with no schedule yields null, which doRepostEvent ends on at once.
     */
    public void checkNeedRepost(SsjjFNProduct product, RePostEventListener listener) {
        if (priceRePostDates != null || priceRePostDates.size() > 0) {
            ArrayList<RePostDate> rePostDates = priceRePostDates.get(product.price);
            doRepostEvent(product, rePostDates, 0, listener);
        }
    }

    /**
     * Walks the schedule one entry at a time: the next entry is only considered after the previous
     * timer fires or is skipped, so delays add up. Each hit uses a new Timer, ended after its one
     * task, and the listener runs on its thread. A null entry ends the walk.
     */
    private void doRepostEvent(SsjjFNProduct product, List<RePostDate> rePostDates, int index, RePostEventListener listener) {
        if (rePostDates != null && rePostDates.size() > 0 && index < rePostDates.size()) {
            RePostDate rePostDate = rePostDates.get(index);
            if (rePostDate != null) {
                if (rePostDate.checkNeedRePost()) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // One task a timer: cancelling ends its thread once this run is done.
                            timer.cancel();
                            if (listener != null) {
                                // Overwrites the caller's product, so the listener, later entries
                                // and the caller all see reUpPrice.
                                product.price = rePostDate.reUpPrice;
                                listener.doRePayPost(product);
                            }
                            doRepostEvent(product, rePostDates, index + 1, listener);
                        }
                    }, rePostDate.getDelayTime());
                } else {
                    LogUtil.i("== post again rate cel, no hit rate ==" + index);
                    doRepostEvent(product, rePostDates, index + 1, listener);
                }
            }
        } else {
            LogUtil.i("==no need post again index:" + index + " " +
                    (rePostDates == null)
            );
        }
    }

    public interface RePostEventListener {
        void doRePayPost(SsjjFNProduct product);
    }

}
