package com.lanvelor.fnsdk.tool.stat;

/**
 * Settings of the stat tool plug-in. Public non-final statics, so the host can set them from the
 * plug-in's config at runtime.
 */
public abstract class AbsFNToolConfig {
	public static String VERSION = "20230224";

	/** Ext data sent with every event, "appid:<id>" ("：" works too). */
	public static String statExtConfig = "";

	/** Log2 custom-event type of the stat events. */
	public static String YD_VALUE_EVENT_NAME = "yd_event";

	/** Pay-way label sent with purchase events. */
	public static String logPayWay = "";

	/** Pay-event sampling config read by UpPayRateConfigEntry, e.g. "6-100-r100p3,30-0,device-50,80"; empty posts all. */
	public static String payRateConfig = "";
}
