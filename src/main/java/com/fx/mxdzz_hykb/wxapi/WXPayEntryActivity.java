/*
 * Declares nothing of its own, so all behavior is inherited from WXPayEventHandlerActivity.
 */
package com.fx.mxdzz_hykb.wxapi;

import com.welvaren.sdk.wxapi.WXPayEventHandlerActivity;

public class WXPayEntryActivity extends WXPayEventHandlerActivity{

}
