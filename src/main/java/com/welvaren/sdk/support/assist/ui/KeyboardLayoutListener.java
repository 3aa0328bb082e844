/*
 * Resizes the assistant's web container when the keyboard opens or closes. On each global layout
 * pass it detects this by comparing the dialog's visible height with the last recorded value.
 */
package com.welvaren.sdk.support.assist.ui;

import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.ui.UiScale;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final AssistDialog host;
	KeyboardLayoutListener(AssistDialog host) {
		this.host = host;
	}
	
	@Override
	public void onGlobalLayout() {
		int usableHeightNow = host.getVisibleHeight();
		
		Logger.log("==usableHeightNow==" + usableHeightNow + " ==usableHeightPrevious==" + host.lastVisibleHeight);
        // host.lastVisibleHeight holds the visible height from the last change, so layout passes that report
        // the same height do nothing.
        if (usableHeightNow != host.lastVisibleHeight) {
            int usableHeightSansKeyboard = host.webContainer.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            Logger.log("==usableHeightSansKeyboard==" + usableHeightSansKeyboard + " ==heightDifference==" + heightDifference);
            //可用高度变小，键盘弹出
            if (host.lastVisibleHeight > usableHeightNow) {
            	host.webLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            	host.webLayoutParams.bottomMargin = UiScale.px(200.0F);
            	Logger.log("==layoutParams.height0:==" + host.webLayoutParams.height);
            }
            else {
            	host.webLayoutParams.height = LayoutParams.MATCH_PARENT;
            	host.webLayoutParams.bottomMargin = UiScale.px(0.0F);
            	Logger.log("==layoutParams.height1:==" + host.webLayoutParams.height);
            }
            host.webContainer.requestLayout(); 
            // Recorded after the change so that the next pass compares against this height.
            host.lastVisibleHeight = usableHeightNow;
        }
	}

}
