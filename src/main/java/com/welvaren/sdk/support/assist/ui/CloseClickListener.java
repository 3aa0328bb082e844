/*
 * Routes a tap on the close button to dismissDialog, which closes the owner's dialog window.
 */
package com.welvaren.sdk.support.assist.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AssistDialog owner;
	CloseClickListener(AssistDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismissDialog();
	}
}
