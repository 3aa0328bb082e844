/*
 * Click handler for the portrait icon button: it reports the click to the bubble's listener if one
 * is set, then highlights the bubble.
 */
package com.welvaren.sdk.support.assist.ui;

import android.view.View;

class BottomIconClickListener implements View.OnClickListener {
	
	final AssiBubbleView owner;
	BottomIconClickListener(AssiBubbleView bubbleView) {
		this.owner = bubbleView;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.listener != null)
    		owner.listener.onItemClick(owner, owner.item);
    	owner.setHighlighted(true);
	}
}
