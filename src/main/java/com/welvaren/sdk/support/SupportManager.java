package com.welvaren.sdk.support;

/**
 * The SDK's support dialog that is open now.
 */
public class SupportManager {

	/** A support dialog that can reload its page. */
	public interface SupportDialog {
		void refresh();
	}

	private static final SupportManager INSTANCE = new SupportManager();

	/** Set by a support dialog while it is open; this build opens none, so it stays null. */
	SupportDialog activeDialog;

	public static SupportManager getInstance() {
		return INSTANCE;
	}

	public SupportDialog getActiveDialog() {
		return activeDialog;
	}
}
