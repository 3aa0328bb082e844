package com.welvaren.sdk.support.assist.ui;

import android.view.View;

class RootClickListener implements android.view.View.OnClickListener{
	
	final AssiBubbleView owner;
	RootClickListener(AssiBubbleView bubbleView) {
		this.owner = bubbleView;
	}
	
	@Override
	public void onClick(View v) {
		// The click is reported only if a listener is set, but the icon is always shown.
		if(owner.listener != null)
    		owner.listener.onItemClick(owner, owner.item);
    	owner.setIconVisible(true);
	}
}
