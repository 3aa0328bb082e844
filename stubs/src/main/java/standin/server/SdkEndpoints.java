/*
 * Part of the server stand-in (see StandInServer): the sdk endpoints.
 *
 * service/sdk/config answers the SDK config of the requesting game (param app_id) from CONFIGS:
 * {"weixin_appId":..., "assistant":[{"id":..,"type":..},...]}; an unknown app id is refused.
 * service/sdk/page answers the legal and customer-service pages (params name, scene) as HTML.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class SdkEndpoints {

    /** One game's SDK config. assistant holds {id, type} per assistant item, in panel order. */
    public static final class Config {
        public String weixinAppId;
        public int[][] assistant;

        public Config(String weixinAppId, int[][] assistant) {
            this.weixinAppId = weixinAppId;
            this.assistant = assistant;
        }
    }

    /** The config per app id. */
    static final Map<String, Config> CONFIGS = new LinkedHashMap<>();

    static {
        CONFIGS.put("10086", new Config("wx10086demo0000", new int[][]{{101, 2003}, {102, 4001}, {103, 7001}}));
    }

    private SdkEndpoints() {
    }

    static void register() {
        StandInServer.register("service/sdk/config", SdkEndpoints::config);
        StandInServer.register("service/sdk/page", SdkEndpoints::page);
    }

    /** The WeChat app id of the game with this app id; null for an unknown game. */
    static String weixinAppId(String appId) {
        synchronized (CONFIGS) {
            Config config = appId == null ? null : CONFIGS.get(appId);
            return config == null ? null : config.weixinAppId;
        }
    }

    private static StandInServer.Answer config(Map<String, String> params, byte[] body) {
        String appId = params.get("app_id");
        Config config;
        synchronized (CONFIGS) {
            config = appId == null ? null : CONFIGS.get(appId);
        }
        if (config == null) {
            return StandInServer.Answer.json("{\"code\":1001,\"msg\":\"unknown app_id " + appId + "\"}");
        }
        StringBuilder items = new StringBuilder();
        for (int[] item : config.assistant) {
            if (items.length() > 0) items.append(',');
            items.append("{\"id\":").append(item[0]).append(",\"type\":").append(item[1]).append('}');
        }
        return StandInServer.Answer.json("{\"code\":200,\"msg\":\"ok\",\"data\":{\"app_id\":\"" + appId
                + "\",\"weixin_appId\":\"" + config.weixinAppId + "\",\"assistant\":[" + items + "]}}");
    }

    private static StandInServer.Answer page(Map<String, String> params, byte[] body) {
        String name = String.valueOf(params.get("name"));
        String title = "privacy".equals(name) ? "隐私政策" : "agreement".equals(name) ? "用户协议" : "service".equals(name) ? "客服" : null;
        if (title == null) {
            return new StandInServer.Answer(404, "text/plain", ("no page " + name).getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>scene "
                + params.get("scene") + "</p></body></html>";
        return new StandInServer.Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
