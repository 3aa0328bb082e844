/*
 * Stand-in for the host vendor's outside real-name component (com.lanvelor.common.realname):
 * only the listener its callers implement.
 */
package com.lanvelor.common.realname.listener;

public interface RealNameListener {

	/** result: an Integer, 1 when the user is verified. */
	void onSuccess(Object result);

	void onFailed(String message);

	void onCancel();
}
