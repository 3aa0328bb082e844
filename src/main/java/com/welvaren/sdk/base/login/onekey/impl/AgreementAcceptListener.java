/*
 * Runs when the user accepts the registration agreement dialog. It reports the click, records
 * acceptance, then continues the quick login held by the AgreementCallback that created it.
 */
package com.welvaren.sdk.base.login.onekey.impl;

import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.AgreementDialog;
import com.welvaren.sdk.base.login.LoginStatus;
import com.welvaren.sdk.base.loginevent.LoginEventReporter;

class AgreementAcceptListener implements AgreementDialog.OnAcceptListener {

    final AgreementCallback agreementCallback;

    AgreementAcceptListener(AgreementCallback agreementCallback) {
        this.agreementCallback = agreementCallback;
    }

    @Override
    public void onAccept() {
        LoginEventReporter.getInstance().reportElementEventSilently(AccountLoginManager.getInstance().getSessionId(), 13, LoginEventReporter.ElementId.REGPROTOCOL, LoginEventReporter.EventResult.CLICK, "");
        // Acceptance is recorded before login starts, using the same context that
        // AgreementCallback passes to shouldShowProtocol.
        LoginStatus.markProtocolAccepted(agreementCallback.context);
        agreementCallback.quickLogin.login(agreementCallback.context, agreementCallback.callback);
    }
}
