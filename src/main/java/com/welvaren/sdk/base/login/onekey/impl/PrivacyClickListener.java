/*
 * Click handler for the privacy link on the library's login screen. It opens the privacy policy
 * page in the SDK web page view, using the clicked view's own context.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.view.View;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.AccountLoginManager;

class PrivacyClickListener implements View.OnClickListener {
    final UnionQuickLogin owner;

    PrivacyClickListener(UnionQuickLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.info("点击了隐私政策1");
        // An Exception from opening the page is printed and swallowed, so it does not reach the
        // library's screen.
        try {
            AccountLoginManager.getInstance().openWebPage(v.getContext(), "隐私政策", SdkHolder.getInstance().getPrivacyUrl(5), true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
