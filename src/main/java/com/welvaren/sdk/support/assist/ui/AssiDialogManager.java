/*
 * Single process-wide owner of the assistant dialog. When it is created it registers a
 * NotifyListener on the "assi_notify" channel, and it hands one DialogCallbacks to every
 * AssistDialog it builds. Those helpers read and write openTimes, iconCache, pendingRedDot and
 * dialog directly. show creates a new dialog and clearDialog, reached from onClose, releases it
 * and prunes the WebView cache, while hide, reload and isShowing forward to the current dialog
 * when there is one.
 */
package com.welvaren.sdk.support.assist.ui;

import android.content.Context;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.support.data.AssiConfig;
import com.welvaren.sdk.support.notify.NotifyCenter;
import com.welvaren.sdk.support.notify.NotifyReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AssiDialogManager {

	private NotifyReceiver notifyListener = new NotifyListener(this);
	private AssiCallback dialogCallbacks = new DialogCallbacks(this);
	
	/**点击时间，用于统计打开耗时*/
	HashMap<Integer, Long> openTimes = new HashMap<Integer, Long>();
	/**icon缓存*/
	HashMap<Integer, AssiWebHolder> iconCache = new HashMap<Integer, AssiWebHolder>();

	AssistDialog dialog;

	/**
	 * Set when a red-dot notice arrives while the dialog is not showing and cleared by
	 * clearNoReadTips; show() reads it to decide whether to refresh the main item.
	 */
	boolean pendingRedDot;

	private static volatile AssiDialogManager instance;
	
	private AssiDialogManager(){
		NotifyCenter.getInstance().register(notifyListener, "assi_notify");
	}

	/**
	 * 获取单例
	 * 
	 * @return AssiDialogManager instance
	 */
	public static AssiDialogManager getInstance() {
		// Double-checked locking: the volatile field makes the constructed instance visible to
		// other threads, and the second null check stops two threads from both constructing an
		// instance and registering the listener twice.
		if (instance == null) {
			synchronized (AssiDialogManager.class) {
				if (instance == null) {
					instance = new AssiDialogManager();
				}
			}
		}
		return instance;
	}
	
	final void clearDialog() {
		Logger.log("clearAssiDialog manager");
		if (this.dialog != null) {
			this.dialog.release();
			this.dialog = null;
		}
		// Runs even when no dialog exists, so WebViews of non-main items are still released.
		releaseUnusedIcons();
	}
	
	/**释放非缓存的icon*/
	private void releaseUnusedIcons() {
		// Rebuilds the map instead of removing entries during iteration. Holders with isCache true
		// are copied to kept, the rest are released, and then the map's contents are replaced by
		// kept. For example, a main type-2003 holder plus two others leaves one entry.
		Set<Map.Entry<Integer, AssiWebHolder>> set = iconCache.entrySet();
		HashMap<Integer, AssiWebHolder> kept = new HashMap<Integer, AssiWebHolder>();
		for (Iterator<Map.Entry<Integer, AssiWebHolder>> it = set.iterator(); it.hasNext();) {
			Map.Entry<Integer, AssiWebHolder> entry = it.next();
			Integer key = entry.getKey();
			AssiWebHolder holder = entry.getValue();
			Logger.log("iconid:" + key + " isCache:" + holder.isCache);
			if (holder.isCache) {
				kept.put(key, holder);
			} else {
				holder.release();
			}
		}
		iconCache.clear();
		iconCache.putAll(kept);
	}

	/**
	 * 显示悬浮窗
	 */
	public void show(Context context, AssiConfig config) {
		this.dialog = new AssistDialog(context, config, dialogCallbacks);
		this.dialog.showDialog();
		// Applies a red dot that arrived while the dialog was hidden, right after the new dialog
		// is shown.
		if (pendingRedDot) {
			this.dialog.refreshMainItem();
		}
	}

	/**
	 * 隐藏悬浮窗
	 */
	public void hide() {
		if (dialog != null) {
			dialog.dismissDialog();
		}
	}

	/**
	 * 悬浮窗正在显示
	 * @return boolean
	 */
	public boolean isShowing() {
		// True only while a dialog exists and its main item is visible; a hidden dialog reports
		// false.
		return dialog != null && dialog.isMainItemShowing();
	}

	/**
	 * 重新加载悬浮窗
	 *
	 */
	public void reload() {
		if (dialog != null) {
			dialog.reload();
		}
	}
}
