package com.welvaren.sdk.support.notify;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In-process notices by key. Receivers hear them on the main thread, since they touch views.
 */
public class NotifyCenter {

	private static final NotifyCenter INSTANCE = new NotifyCenter();

	private final HashMap<String, List<NotifyReceiver>> receivers = new HashMap<String, List<NotifyReceiver>>();

	public static NotifyCenter getInstance() {
		return INSTANCE;
	}

	public synchronized void register(NotifyReceiver receiver, String key) {
		List<NotifyReceiver> list = receivers.get(key);
		if (list == null) {
			list = new ArrayList<NotifyReceiver>();
			receivers.put(key, list);
		}
		list.add(receiver);
	}

	/**
	 * Hands the notice to every receiver of the key on the main thread. A notice posted before
	 * anyone registered for its key is lost.
	 */
	public void post(String key, final int type, final String info, final Object payload) {
		final List<NotifyReceiver> list;
		synchronized (this) {
			list = receivers.containsKey(key) ? new ArrayList<NotifyReceiver>(receivers.get(key)) : new ArrayList<NotifyReceiver>();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (NotifyReceiver receiver : list) {
					receiver.onNotify(type, info, payload);
				}
			}
		});
	}
}
