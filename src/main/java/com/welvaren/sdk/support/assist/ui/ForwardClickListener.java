/*
 * Routes a tap on the title bar's forward button to the owning dialog's goForward, one history
 * step.
 */
package com.welvaren.sdk.support.assist.ui;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final AssistDialog owner;

	ForwardClickListener(AssistDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.goForward();
	}
}
