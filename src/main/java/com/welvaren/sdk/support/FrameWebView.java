package com.welvaren.sdk.support;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Pieces shared by the SDK's web frames.
 */
public class FrameWebView {

	/**
	 * Lets a page's {@code <input type="file">} pick an image from the device.
	 */
	public static class ChoosePhotoWebChromeClient extends WebChromeClient {

		private final Context context;

		public ChoosePhotoWebChromeClient(Context context) {
			this.context = context;
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			if (!(context instanceof Activity)) {
				return false;
			}
			PhotoPicker picker = new PhotoPicker();
			picker.callback = filePathCallback;
			((Activity) context).getFragmentManager().beginTransaction().add(picker, "choose_photo").commitAllowingStateLoss();
			return true;
		}
	}

	/**
	 * Headless fragment that starts the image picker and hands the chosen image (or null) to the page.
	 */
	public static class PhotoPicker extends Fragment {

		ValueCallback<Uri[]> callback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (callback != null) {
				Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
				callback.onReceiveValue(uri == null ? null : new Uri[] {uri});
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
