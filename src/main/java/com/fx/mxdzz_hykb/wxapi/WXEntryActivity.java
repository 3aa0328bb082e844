/*
 * Adds no members of its own, so all behavior is inherited from WXEventHandlerActivity.
 */
package com.fx.mxdzz_hykb.wxapi;

import com.welvaren.sdk.wxapi.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity {}
