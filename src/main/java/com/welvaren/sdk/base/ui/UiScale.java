package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.welvaren.sdk.base.log.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen size, design units and the SDK's asset images for the views built in code.
 */
public class UiScale {

	public static int screenWidth;
	public static int screenHeight;

	/** Pixels per design unit, chosen so that the 650x330 assistant panel fits the screen. */
	private static float scale = 1f;
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// 20 units of margin on each side of the panel.
		scale = Math.min(Math.max(screenWidth, screenHeight) / 690f, Math.min(screenWidth, screenHeight) / 370f);
	}

	public static int px(float value) {
		return Math.round(value * scale);
	}

	/**
	 * Loads an image from the SDK's assets, or null when there is no such file.
	 */
	public static Drawable drawable(String fileName) {
		try (InputStream in = appContext.getAssets().open(fileName)) {
			return new BitmapDrawable(appContext.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Logger.log("no asset " + fileName);
			return null;
		}
	}
}
