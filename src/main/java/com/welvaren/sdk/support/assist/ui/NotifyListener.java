/*
 * Acts on two payload types from the notify channel. A RedDotNotice that should show marks the dot
 * as pending, and a TitleBarNotice passes its title state to the current dialog.
 */
package com.welvaren.sdk.support.assist.ui;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.support.assist.ui.notice.RedDotNotice;
import com.welvaren.sdk.support.assist.ui.notice.TitleBarNotice;
import com.welvaren.sdk.support.notify.NotifyReceiver;

class NotifyListener implements NotifyReceiver {

	final AssiDialogManager manager;

	NotifyListener(AssiDialogManager mgr) {
		this.manager = mgr;
	}

	@Override
	public void onNotify(int type, String info, Object payload) {
		try {
			// Each payload type has its own try block, so an error in one branch does not stop the
			// other; errors are only printed.
			if (payload != null && payload instanceof RedDotNotice) {
				RedDotNotice notice = (RedDotNotice) payload;
				if (notice.shouldShow()) {
					Logger.log("显示小红点:" + this.manager.isShowing());
					// Only while hidden: pendingRedDot makes the next show() refresh the main item,
					// and an existing dialog is refreshed now.
					if (!this.manager.isShowing()) {
						this.manager.pendingRedDot = true;
						if (this.manager.dialog != null) {
							this.manager.dialog.refreshMainItem();
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try {
			if (payload != null && payload instanceof TitleBarNotice) {
				TitleBarNotice notice = (TitleBarNotice) payload;
				Logger.log("标题栏显示:" + notice.title + " show:" + notice.show + " id:" + notice.item.id);
				
				if (this.manager.dialog != null) {
					this.manager.dialog.onPageStatus(notice.show, notice.title, notice.item);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
