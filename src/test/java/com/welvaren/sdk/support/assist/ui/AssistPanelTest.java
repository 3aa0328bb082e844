package com.welvaren.sdk.support.assist.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvaren.sdk.base.loginevent.LoginEventReporter;
import com.welvaren.sdk.support.UrlManager;
import com.welvaren.sdk.support.data.AssiConfig;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssistPanelTest {

	private Activity activity;
	private String base;

	@Before
	public void setUp() throws Exception {
		Field f = AssiDialogManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		base = StandInServer.start();
		UrlManager.baseUrl = base;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static AssiConfig config(String json) throws Exception {
		return AssiConfig.parse(new JSONArray(json));
	}

	@Test
	public void explore() throws Exception {
		AssiDialogManager m = AssiDialogManager.getInstance();
		m.show(activity, config("[{\"id\":3,\"type\":1001},{\"id\":1,\"type\":2003},{\"id\":4,\"type\":4001}]"));
		shadowOf(Looper.getMainLooper()).idle();
		AssistDialog d = m.dialog;
		WebView wv = (WebView) d.webContainer.getChildAt(0);
		System.out.println("URL " + shadowOf(wv).getLastLoadedUrl());
		System.out.println("cache " + m.iconCache.keySet());
		System.out.println("reports " + LoginEventReporter.getInstance().getReports());
		System.out.println("screen " + com.welvaren.sdk.base.ui.UiScale.screenWidth + "x" + com.welvaren.sdk.base.ui.UiScale.screenHeight);
		System.out.println("drawable " + com.welvaren.sdk.base.ui.UiScale.drawable("assi_btn_close.png"));
	}
}
