/*
 * Part of the server stand-in (see StandInServer): the pay endpoints, standing in for the SDK's pay
 * server: the real-name gate before a pay, the pay order per channel, the SMS that pays an order by
 * carrier billing, and an order's state. Calls name the signed-in account by "uid". Billing is not
 * rebuilt: an order stays unpaid.
 */
package standin.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class PayEndpoints {

    /** The real-name gate's answers (the SDK's RealNameStatus). */
    static final int ALLOW = 1, UNDER_AGE = 2, OVER_LIMIT = 3, CANCEL_DENIED = 4;
    /** Channels (the SDK's PayChannel ids). */
    static final int WECHAT = 1, WECHAT_H5 = 2, QQ_WALLET = 3, SMS = 4;
    static final int MAX_MONEY = 5000;

    /** order id → whether it is paid. */
    private static final Map<String, Boolean> ORDERS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int nextOrder = 1;

    private PayEndpoints() {
    }

    static void register() {
        // Pay rules for minors by age: none under 8, at most 50 a pay under 16, at most 100 under 18;
        // an account without real name may not pay.
        StandInServer.register("service/pay/real_name", (params, body) -> {
            Accounts.Account account = account(params);
            if (account == null) {
                return refuse(401, "请先登录");
            }
            int money = Integer.parseInt(params.get("money"));
            int status = account.age < 0 ? CANCEL_DENIED : account.age < 8 ? UNDER_AGE
                    : account.age < 16 && money > 50 || account.age < 18 && money > 100 ? OVER_LIMIT : ALLOW;
            return ok("{\"status\":" + status + "}");
        });

        // The order the channel's payment service needs: WeChat app pay's PayReq fields (appid: the
        // requesting game's WeChat app id), the WeChat H5 pay page, the QQ wallet token.
        StandInServer.register("service/pay/order", (params, body) -> {
            StandInServer.Answer refusal = refusal(params);
            if (refusal != null) {
                return refusal;
            }
            String id = newOrder();
            switch (Integer.parseInt(params.get("channel"))) {
                case WECHAT:
                    String weixinAppId = SdkEndpoints.weixinAppId(params.get("app_id"));
                    if (weixinAppId == null) {
                        return refuse(1001, "unknown app_id " + params.get("app_id"));
                    }
                    String fields = "appid=" + weixinAppId + "&noncestr=" + Long.toHexString(RANDOM.nextLong())
                            + "&package=Sign=WXPay&partnerid=1900000109&prepayid=wx" + id
                            + "&timestamp=" + System.currentTimeMillis() / 1000;
                    StringBuilder json = new StringBuilder("{\"order_id\":\"" + id + "\"");
                    for (String field : fields.split("&")) {
                        String[] kv = field.split("=", 2);
                        json.append(",\"").append(kv[0]).append("\":\"").append(kv[1]).append('"');
                    }
                    return ok(json.append(",\"sign\":\"").append(md5(fields + "&key=standin")).append("\"}").toString());
                case WECHAT_H5:
                    // The pay page is the billing stand-in's (standin.billing.BillingService).
                    return ok("{\"order_id\":\"" + id + "\",\"mweb_url\":\"standin-billing://wechat_h5?order_id=" + id + "\"}");
                case QQ_WALLET:
                    return ok("{\"order_id\":\"" + id + "\",\"token_id\":\"qq" + id + "\"}");
                default:
                    return refuse(1002, "不支持的支付方式");
            }
        });

        // An SMS order: the number and the text (with a new code each time) that pay it when sent.
        StandInServer.register("service/pay/sms_code", (params, body) -> {
            StandInServer.Answer refusal = refusal(params);
            if (refusal != null) {
                return refusal;
            }
            String id = newOrder();
            return ok("{\"order_id\":\"" + id + "\",\"number\":\"1065889" + params.get("money")
                    + "\",\"text\":\"PAY" + id + "#" + (100000 + RANDOM.nextInt(900000)) + "\"}");
        });

        StandInServer.register("service/pay/order_state", (params, body) -> {
            Boolean paid;
            synchronized (ORDERS) {
                paid = ORDERS.get(params.get("order_id"));
            }
            return paid == null ? refuse(404, "订单不存在")
                    : ok("{\"order_id\":\"" + params.get("order_id") + "\",\"paid\":" + paid + "}");
        });
    }

    /** Why an order can't be made: no account, a bad amount or an unknown channel; null when it can. */
    private static StandInServer.Answer refusal(Map<String, String> params) {
        if (account(params) == null) {
            return refuse(401, "请先登录");
        }
        int money;
        try {
            money = Integer.parseInt(params.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0 || money > MAX_MONEY) {
            return refuse(1001, "充值金额须在1到" + MAX_MONEY + "元之间");
        }
        String channel = params.get("channel");
        if (!String.valueOf(WECHAT).equals(channel) && !String.valueOf(WECHAT_H5).equals(channel)
                && !String.valueOf(QQ_WALLET).equals(channel) && !String.valueOf(SMS).equals(channel)) {
            return refuse(1002, "不支持的支付方式");
        }
        return null;
    }

    private static String newOrder() {
        synchronized (ORDERS) {
            String id = String.format("%08d", nextOrder++);
            ORDERS.put(id, false);
            return id;
        }
    }

    private static Accounts.Account account(Map<String, String> params) {
        try {
            return Accounts.byUid(Integer.parseInt(params.get("uid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }

    private static StandInServer.Answer ok(String data) {
        return StandInServer.Answer.json("{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    private static StandInServer.Answer refuse(int code, String msg) {
        return StandInServer.Answer.json("{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
    }
}
