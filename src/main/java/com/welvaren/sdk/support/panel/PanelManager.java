package com.welvaren.sdk.support.panel;

/**
 * The SDK's side panel that is open now.
 */
public class PanelManager {

	/** A side panel that can reload its page. */
	public interface Panel {
		void refresh();
	}

	private static final PanelManager INSTANCE = new PanelManager();

	/** Set by a side panel while it is open; this build opens none, so it stays null. */
	Panel activePanel;

	public static PanelManager getInstance() {
		return INSTANCE;
	}

	public Panel getActivePanel() {
		return activePanel;
	}
}
