package com.welvaren.sdk.support.assist.ui;

import android.view.View;

class RootClickListener implements View.OnClickListener{
	
	final AssiBubbleView owner;
	RootClickListener(AssiBubbleView bubbleView) {
		this.owner = bubbleView;
	}
	
	@Override
	public void onClick(View v) {
		// The click is reported only if a listener is set, but the item is always highlighted.
		if(owner.listener != null)
    		owner.listener.onItemClick(owner, owner.item);
    	owner.setHighlighted(true);
	}
}
