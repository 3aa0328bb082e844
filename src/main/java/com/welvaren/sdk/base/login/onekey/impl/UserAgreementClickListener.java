/*
 * Click handler for the user agreement link on the library's login screen. It opens the user
 * agreement page in the SDK web page view using the clicked view's context, and prints and
 * swallows an Exception from doing so.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import android.view.View;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.AccountLoginManager;

class UserAgreementClickListener implements View.OnClickListener {
    final UnionQuickLogin owner;

    UserAgreementClickListener(UnionQuickLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.info("点击了用户协议");
        try {
            AccountLoginManager.getInstance().openWebPage(v.getContext(), "用户协议", SdkHolder.getInstance().getUserAgreementUrl(5), true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
