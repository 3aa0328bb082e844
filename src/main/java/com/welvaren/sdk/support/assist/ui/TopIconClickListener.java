/*
 * Click handler for the landscape icon button: it tells the listener when one is set, then always
 * highlights the bubble.
 */
package com.welvaren.sdk.support.assist.ui;

import android.view.View;

class TopIconClickListener implements View.OnClickListener {

	final AssiBubbleView owner;
	TopIconClickListener(AssiBubbleView bubbleView) {
		this.owner = bubbleView;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.listener != null)
    		owner.listener.onItemClick(owner, owner.item);
    	owner.setHighlighted(true);
	}

}
