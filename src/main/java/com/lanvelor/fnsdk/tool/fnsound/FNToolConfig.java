/*
 * Holds public, non-final static settings for a sound tool plugin: version, plugin id, tag and
 * Baidu credentials.
 */
package com.lanvelor.fnsdk.tool.fnsound;

public class FNToolConfig {
	public static String VERSION = "20230224";

	public static String fn_pluginId = "114";

    public static String fn_pluginTag = "fnsound";// tag
    /**
     * Any class can reassign these credentials at runtime, because they are neither final nor
     * private.
     */
    public static String baiduApiKey = "YOUR_BAIDU_API_KEY"; // 百度ApiKey
    public static String baiduSecretKey = "YOUR_BAIDU_SECRET_KEY"; // 百度SecretKey
}
