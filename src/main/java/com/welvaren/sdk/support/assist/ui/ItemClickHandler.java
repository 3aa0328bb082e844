/*
 * Handles a tap on any item bubble. It hides that bubble's red dot, clears unread tips through the
 * host for type 2003, then selects the item.
 */
package com.welvaren.sdk.support.assist.ui;

import com.welvaren.sdk.support.data.AssiMessage;

class ItemClickHandler implements AssiBubbleView.ClickListener {
	final AssistDialog owner;
	ItemClickHandler(AssistDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AssiBubbleView view, final AssiMessage info) {
		view.setRedDotVisible(false);
		if (info.type == 2003) {
			// 清除未读提示
			if (owner.host!=null) {
				owner.host.clearNoReadTips();
			}
		}
		// Passing true leaves a cached page for the item as it was instead of reloading it.
		owner.switchItem(view, info, true);
	}
}
