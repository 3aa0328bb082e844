package com.welvaren.sdk.support.notify;

/**
 * Hears the notices posted under the key it registered for with {@link NotifyCenter}.
 */
public interface NotifyReceiver {

	void onNotify(int type, String info, Object payload);
}
