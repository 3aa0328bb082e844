package com.welvaren.sdk.support.assist.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.event.EventData;
import com.welvaren.sdk.event.EventListener;
import com.welvaren.sdk.event.EventManager;
import com.welvaren.sdk.support.UrlManager;
import com.welvaren.sdk.support.data.AssiConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssistPanelTest {

	/** A guide item, the main item (type 2003, id 101) and the pendant (type 4001). */
	private static final String ITEMS = "[{\"id\":104,\"type\":1001},{\"id\":101,\"type\":2003},{\"id\":102,\"type\":4001}]";

	private Activity activity;
	private String base;
	private AssiDialogManager manager;

	@Before
	public void setUp() throws Exception {
		// Clearing the singleton field makes getInstance build a new manager, so no cached WebView
		// or dialog carries over from an earlier test.
		Field f = AssiDialogManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		base = StandInServer.start();
		UrlManager.baseUrl = base;
		// Logged out, the item URLs carry uid=0, as url() expects.
		AccountLoginManager.getInstance().logout();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = AssiDialogManager.getInstance();
	}

	private void show(String items) throws Exception {
		manager.show(activity, AssiConfig.parse(new JSONArray(items)));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String url(int type) {
		// Example: type 2003 gives base + "assist/item?type=2003&uid=0&pkg=com.welvaren.sdk".
		return base + "assist/item?type=" + type + "&uid=0&pkg=com.welvaren.sdk";
	}

	private static <T extends View> List<T> find(View view, Class<T> kind, List<T> into) {
		// Depth-first with the parent before its children, so matches come in layout order;
		// button() relies on that order.
		if (kind.isInstance(view)) into.add(kind.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), kind, into);
		}
		return into;
	}

	private static View panel() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The bubble whose title is the given text. */
	private static ViewGroup bubble(String title) {
		for (TextView text : find(panel(), TextView.class, new ArrayList<TextView>())) {
			// Titles also appear in the title bar, whose text shares a parent with the close
			// button; skipping that parent keeps the title bar from matching as a bubble.
			if (title.contentEquals(text.getText()) && text.getParent() != button(0).getParent()) return (ViewGroup) text.getParent();
		}
		throw new AssertionError("no bubble " + title);
	}

	private static View redDot(ViewGroup bubble) {
		for (TextView text : find(bubble, TextView.class, new ArrayList<TextView>())) {
			// The red dot is taken as the first TextView with empty text in the bubble; null if
			// there is none.
			if (text.getText().length() == 0) return text;
		}
		return null;
	}

	/** Title bar buttons in order: close, back, forward, refresh. */
	private static ImageButton button(int index) {
		return find(panel(), ImageButton.class, new ArrayList<ImageButton>()).get(index);
	}

	private WebView shown() {
		// The page in view is the web container's first child.
		return (WebView) manager.dialog.webContainer.getChildAt(0);
	}

	@Test
	public void showSwitchNavigateAndClose() throws Exception {
		show(ITEMS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		for (ImageButton b : find(panel(), ImageButton.class, new ArrayList<ImageButton>())) {
			assertNotNull(b.getDrawable()); // 4 title bar buttons and 3 bubbles
		}
		bubble("活动");
		// In portrait the bubbles sit two levels inside a horizontal scroll row, with its scroll
		// bar turned off.
		HorizontalScrollView row = (HorizontalScrollView) bubble("攻略").getParent().getParent();
		assertFalse(row.isHorizontalScrollBarEnabled());
		// The first item in the list, the guide (1001), is in view while the main page already
		// loads its own URL in the cache.
		assertEquals(url(1001), shadowOf(shown()).getLastLoadedUrl());
		WebView main = manager.iconCache.get(101).webView;
		assertEquals(url(2003), shadowOf(main).getLastLoadedUrl()); // preloaded
		assertFalse(manager.isShowing());

		// Clicking the main bubble swaps the cached main WebView into view.
		bubble("客服").performClick();
		assertSame(main, shown());
		assertTrue(manager.isShowing());

		shadowOf(main).pushEntryToHistory("a");
		shadowOf(main).pushEntryToHistory("b");
		// Buttons 1 to 3 call goBack, goForward and reload on the shown page; manager.reload()
		// accounts for the second reload.
		button(1).performClick();
		assertEquals(1, shadowOf(main).getGoBackInvocations());
		button(2).performClick();
		assertEquals(1, shadowOf(main).getGoForwardInvocations());
		button(3).performClick();
		manager.reload();
		assertEquals(2, shadowOf(main).getReloadInvocations());

		// Close dismisses the dialog and turns isShowing false.
		button(0).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(manager.isShowing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeStacksTheItemsInAColumn() throws Exception {
		show(ITEMS);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// In landscape the bubbles sit two levels inside a vertical ScrollView instead.
		assertTrue(bubble("客服").getParent().getParent() instanceof ScrollView);
		assertEquals(url(1001), shadowOf(shown()).getLastLoadedUrl());
	}

	@Test
	public void mainPageSurvivesACloseAndTheNextShowReusesIt() throws Exception {
		show(ITEMS);
		WebView guide = shown();
		WebView main = manager.iconCache.get(101).webView;
		// A back press closes the panel: the guide WebView is destroyed, and the main one is kept
		// as the only cache entry.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(shadowOf(guide).wasDestroyCalled());
		assertFalse(shadowOf(main).wasDestroyCalled());
		assertEquals(1, manager.iconCache.size());

		show(ITEMS);
		bubble("客服").performClick();
		assertSame(main, shown());
		// hide does not destroy the cached main page either.
		manager.hide();
		assertFalse(shadowOf(main).wasDestroyCalled());
	}

	@Test
	public void redDotFromTheMainPageWhileItIsNotInView() throws Exception {
		final List<String> heard = new ArrayList<>();
		// Collects the msg of every event EventManager sends to this activity's listener.
		EventManager.getInstance().register(activity, new EventListener(new EventListener.Callback() {
			@Override
			public void onCallback(int code, String msg, EventData data) {
				heard.add(msg);
			}
		}));
		show(ITEMS);
		WebView main = manager.iconCache.get(101).webView;
		manager.hide();
		// An unread count from the main page while the panel is closed marks the 客服 bubble on the
		// next show, but not the 攻略 one.
		command(main, "assi://reddot?unread=2"); // the cached main page, panel closed
		show(ITEMS);
		assertEquals(View.VISIBLE, redDot(bubble("客服")).getVisibility());
		assertEquals(View.GONE, redDot(bubble("攻略")).getVisibility());

		// Bringing the main page into view clears its dot and sends clearNoReadMsgTips; unread
		// counts that arrive while it is in view show no dot, but once another item is shown they
		// do again.
		bubble("客服").performClick();
		assertEquals(View.GONE, redDot(bubble("客服")).getVisibility());
		assertTrue(heard.contains("clearNoReadMsgTips"));
		command(main, "assi://reddot?unread=1"); // main item in view: no dot
		assertEquals(View.GONE, redDot(bubble("客服")).getVisibility());
		bubble("攻略").performClick();
		command(main, "assi://reddot?unread=1");
		assertEquals(View.VISIBLE, redDot(bubble("客服")).getVisibility());
	}

	private static boolean command(WebView view, String url) {
		// The page's WebViewClient decides on the URL, and true means it was handled as a command
		// and not loaded; idling runs whatever the command posts to the main looper.
		boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		idle();
		return taken;
	}

	@Test
	public void titleBarStateIsKeptPerItemType() throws Exception {
		show("[{\"id\":103,\"type\":7001},{\"id\":101,\"type\":2003}]");
		View titleBar = (View) button(0).getParent();
		TextView title = find(titleBar, TextView.class, new ArrayList<TextView>()).get(0);
		// A 7001 item opens with its title bar hidden; switching to the main item shows the bar
		// titled with its name in 0xFF333333.
		assertEquals(View.GONE, titleBar.getVisibility()); // 7001 starts hidden
		bubble("客服").performClick();
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		assertEquals("客服", title.getText().toString());
		assertEquals(0xFF333333, title.getCurrentTextColor());

		// The main page hides it for its type; the 7001 page shows it for its own.
		WebView main = shown();
		assertTrue(command(main, "assi://titlebar?show=0"));
		assertEquals(View.GONE, titleBar.getVisibility());
		// The 7001 page's show request is kept for its own type and applied only when its bubble
		// is clicked; the main page's hide comes back when it returns.
		WebView gift = manager.iconCache.get(103).webView;
		command(gift, "assi://titlebar?show=1&title=x");
		assertEquals(View.GONE, titleBar.getVisibility());
		bubble("礼包").performClick();
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		bubble("客服").performClick();
		assertEquals(View.GONE, titleBar.getVisibility());
		// A title parameter replaces the title text.
		command(main, "assi://titlebar?show=1&title=公告");
		assertEquals("公告", title.getText().toString());
	}

	@Test
	public void pageCommands() throws Exception {
		// Signs in uid 10001 so that relogin has a session to end.
		SdkHolder.getInstance().init(activity);
		AccountLoginManager.getInstance().onLoginSuccess(new JSONObject("{\"uid\":10001,\"username\":\"u\",\"token\":\"t\"}"));
		show(ITEMS);
		WebView guide = shown();
		// The item's own page URL is not taken as a command and loads normally.
		assertFalse(command(guide, base + "assist/item?type=1"));

		command(guide, "assi://tip?msg=done");
		// Confirming the tip alert clears the page's history.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shadowOf(guide).wasClearHistoryCalled());

		// A real-name result reloads the page once.
		command(guide, "assi://realname?result=1");
		assertEquals(1, shadowOf(guide).getReloadInvocations());

		command(guide, "assi://relogin?msg=switch");
		// Confirming the relogin alert drops the panel's dialog and logs out, leaving user id 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(manager.dialog);
		assertEquals(0, AccountLoginManager.getInstance().getUserId());
	}
}
