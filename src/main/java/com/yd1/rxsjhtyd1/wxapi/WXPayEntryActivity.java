package com.yd1.rxsjhtyd1.wxapi;

import com.welvaren.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * 1.此activity必须位于宿主应用包名下的 wxapi 包下；
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity {
	// 注意上面继承的Activity
}
