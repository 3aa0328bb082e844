/*
 * Routes a tap on the title bar's back button to the owning dialog's goBack.
 */
package com.welvaren.sdk.support.assist.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AssistDialog owner;

	BackClickListener(AssistDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.goBack();
	}
}
