/*
 * Bridges the framework's generic invoke calls to the Welvaren SDK for special features: QR-code
 * login, sharing, picture upload, assistant-menu lookup, gift-code upload, and register and
 * real-name callbacks. invoke dispatches on the func string, and names it does not handle itself
 * go to Welvaren when isSupportFnCustomMethod accepts them. init subscribes to the framework
 * "init" event. Only after that event reports state "1" does it hook the SDK register listener and
 * re-apply any real-name listener requested earlier. Real-name results arrive through one shared
 * WelvarenRealNameLister, which fans out to up to three stored listeners, each with its own
 * success-code convention.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenRealNameLister;
import com.welvaren.net.WelvarenUploadPictureListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 特殊方法适配类 */
public class FNSpecialAdapter4399 extends SsjjFNSpecialAdapter {
	private static final String TAG = "FNSpecialAdapter4399";
	private Activity mActivity;
	private FNAdapter4399 mAdapter;
	private SsjjFNListener mRealNameInfoLister;// 弹出sdk全屏实名制认证界面的回调
	private SsjjFNListener mGetRealNameInfoLister;// 自定义实名制认证界面时，获取接口的回调
	private SsjjFNListener mRealNameStateCustomLister;// 自定义实名制认证界面时，设置实名制认证状态改变的回调接口
	/**
	 * Static, and overwritten by every invoke call, so it always holds the listener of the most
	 * recent call, whatever func that call used.
	 */
	public static SsjjFNListener fnListener;
	/**
	 * Filled by setRegisterListener and walked on every registration completion. Duplicates are
	 * not filtered, so a listener added twice is called twice.
	 */
	private List<SsjjFNListener> registerListeners = new ArrayList<SsjjFNListener>();


	/** 是否用sdk实名制认证ui，默认为true */
	private Boolean mIsUseSDKRealNameDialog = true;

	@Override
	public void init(Activity activity, SsjjFNAdapter adapter) {
		// The base adapter is initialised before the init event subscription is made.
		super.init(activity, adapter);
		this.mActivity = activity;

		registerFNEvent(activity);
		mAdapter = (FNAdapter4399) adapter;
	}

	/**
	 * Subscribes through the framework's own invoke("addFNEventListener") with eventName "init".
	 * The callback fires on framework event notifications, and the code below filters them.
	 */
	private void registerFNEvent(final Activity activity) {
		SsjjFNParams params = new SsjjFNParams();
		params.put("eventName", "init");
		SsjjFNSDK.getInstance().invoke(activity, "addFNEventListener", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams attach) {
				String eventName = attach.get("eventName");
				String eventState = attach.get("eventState");
				// Only eventName "init" together with eventState "1" continues; any other state is
				// ignored.
				if(eventName.equalsIgnoreCase("init") && eventState.equalsIgnoreCase("1")) {
					//初始化成功后再设置监听
					initRegisterListener(activity);
					// needReSetRNListener becomes true once any real-name entry point has run. If
					// that happened before init finished, the listener and the current dialog flag
					// are pushed to the SDK again here.
					if(needReSetRNListener){
						Welvaren.getInstance().setWelvarenRealNameListener(mSsjjRealNameLister, !mIsUseSDKRealNameDialog);
					}
				}
			}
		});
	}

	/** 注册成功监听 */
	private void initRegisterListener(Activity activity) {
		// Only onComplete acts. Errors, exceptions and cancel from the register dialog are
		// ignored.
		WelvarenDialogListener listener = new WelvarenDialogListener() {
			@Override
			public void onComplete(Bundle values) {
				String uid = values.getString("suid");
				String username = values.getString("username");
				LogUtil.i("register onComplete: " + uid);

				// Order per registration: record to Log2 first, then broadcast the framework "reg"
				// event, then notify each listener registered by the game.
				logForYD(uid, username);

				postFnRegEvent(uid, username);

				for (SsjjFNListener listener : registerListeners) {
					if(null != listener) {
						SsjjFNParams attach = new SsjjFNParams();
						attach.put("4399_param_register_uid", uid);
						attach.put("4399_param_register_username", username);
						// Each listener call is wrapped separately, so an exception in one
						// listener does not stop the later ones from being notified.
						try{
							listener.onCallback(1, "", attach);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}

			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onWelvarenException(WelvarenException e) {
			}

			@Override
			public void onCancel() {
			}

		};
		// The register hook is installed by method name through invokeMethod with an empty
		// argument array.
		Welvaren.getInstance().invokeMethod(activity, "setRegisterListener", listener, new Object[]{});
	}

	/**
	 * Records the registration only when Log2 is enabled. Any Throwable is swallowed so the log
	 * step cannot break the register flow.
	 */
	private void logForYD(String uid, String username) {
		try {
			if(FNLog2Manager.getInstance().isEnableLog2()) {
				FNLog2Manager.getInstance().logRegister(uid, username);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Broadcasts "reg" with eventState "1" plus uid and username to FNEventManager subscribers.
	 * Failures are printed, not rethrown.
	 */
	private void postFnRegEvent(String uid, String username) {
		try {
			SsjjFNParams params = new SsjjFNParams();
			params.put("eventName", "reg");
			params.put("eventState", "1");
			params.put("uid", uid);
			params.put("username", username);
			FNEventManager.getInstance().notifyAll("reg", params);
			LogUtil.i("postFnRegEvent: " + uid);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSurportApi(String func) {
		// These names are answered locally. Any other name counts as supported only if Welvaren
		// reports it as a custom method.
		boolean isSurport = isIn(func, "4399CheckAssiFupportFunc", "4399LoginByQRCodeFunc",
				"4399ConfirmQRCodeLoginFunc", "4399UploadPictureFunc",
				"4399AssiSupportFunc", "4399GiftcodeUpload",
				"4399SetRegisterListener",
				"4399SetRealNameListener",
				"getRealNameInfo",
				"setCallbackRealNameStateListener",
				"submitCustomRealNameInfo",
				"cancelCustomRealName",
				"launchWXMiniProgram",
				"setCallbackWXMiniProgramLaunchAppOnResp"
		);
		if(!isSurport) {
			isSurport = Welvaren.getInstance().isSupportFnCustomMethod(mActivity, func);
		}

		return isSurport;
	}

	@Override
	public void invoke(final Activity activity, String func, final SsjjFNParams params, final SsjjFNListener listener) {
		// Set before dispatch, so even a func that matches no branch replaces the stored static
		// listener.
		fnListener = listener;
		if("4399CheckAssiFupportFunc".equalsIgnoreCase(func)) {//检测支持菜单列表
			this.checkAssiSupportFuncList(listener);
		} else if("4399LoginByQRCodeFunc".equalsIgnoreCase(func)) {
			this.loginByQRCode(activity, params, listener);
		} else if("4399ConfirmQRCodeLoginFunc".equalsIgnoreCase(func)) {
			this.confirmQRCodeLogin(activity, listener);
		} else if("4399Share".equalsIgnoreCase(func)) {
			this.share(activity, params, listener);
		} else if("4399UploadPictureFunc".equalsIgnoreCase(func)) {
			this.uploadPicture(activity, params, listener);
		} else if("4399AssiSupportFunc".equalsIgnoreCase(func)) { //特殊接口
			this.showSupportFunc(activity, params, listener);
		} else if("4399GiftcodeUpload".equals(func)) {
			this.giftcodeUpload(activity, params, listener);
		} else if("4399SetRegisterListener".equals(func)) {
			this.setRegisterListener(activity, params, listener);
		}else if(func.equals("4399SetRealNameListener")){
			// Each real-name entry point keeps its listener in its own field and then shares
			// setRealNameListener. All three can therefore be active at once, and each receives
			// every real-name result.
			mRealNameInfoLister = listener;
			this.setRealNameListener(activity, params, listener);
		}
		//获取实名制认证信息
		else if(func.equals("getRealNameInfo")){
			mGetRealNameInfoLister = listener;
			this.setRealNameListener(activity, params, listener);
		}
		//设置自定义实名制认证被动回调接口
		else if(func.equals("setCallbackRealNameStateListener")){
			mRealNameStateCustomLister = listener;
			this.setRealNameListener(activity, params, listener);
		}
		//通知sdk：已完成实名制
		else  if("submitCustomRealNameInfo".equals(func)){
			// Name and ID number are passed positionally with no SDK listener, so this call itself
			// reports nothing back to the caller.
			String name = params.get("name");
			String idNumber = params.get("idNumber");
			Welvaren.getInstance().invokeMethod(activity, "submitCustomRealNameInfo", null,new Object[]{name, idNumber});
		}else if("cancelCustomRealName".equals(func)){
			Welvaren.getInstance().invokeMethod(activity, "cancelCustomRealName", null,new Object[]{});
		}else if(Welvaren.getInstance().isSupportFnCustomMethod(activity, func)) {
			//查看此func是否在ssjjsy中被支持，支持则调用ssjjsy内部处理
			//并校验params不为空，为空则new一个
			SsjjFNParams customParams = (params != null ? params : new SsjjFNParams());
			WelvarenDialogListener sdkListener = new WelvarenDialogListener() {
				@Override
				public void onWelvarenException(WelvarenException e) {

				}

				@Override
				public void onError(DialogError e) {

				}

				@Override
				public void onComplete(Bundle values) {

				}

				@Override
				public void onCancel() {

				}
			};
			Welvaren.getInstance().invokeMethod(activity, func, sdkListener,
					new Object[] {customParams, listener});

		}
	}

	/**
	 * Marks that the real-name listener must survive SDK init, updates the UI flag from params,
	 * and registers the shared listener with the SDK.
	 */
	private void setRealNameListener(final Activity activity,SsjjFNParams fnParams, SsjjFNListener listener){
		needReSetRNListener = true;

		//是否调sdk实名制认证ui，默认为true
		if(fnParams != null){
			String isUseSDKRealNameDialogStr =fnParams.get("isUseSDKRealNameDialog");
			if (!TextUtils.isEmpty(isUseSDKRealNameDialogStr)){
				// Boolean.valueOf is true only for "true" in any case. For example, "yes" or "1"
				// gives false. A missing or empty value keeps the previous setting, which persists
				// across calls.
				mIsUseSDKRealNameDialog = Boolean.valueOf(isUseSDKRealNameDialogStr);
			}
			LogUtil.i("是否用sdk实名制认证ui:"+mIsUseSDKRealNameDialog);
		}
		// The SDK takes the inverse flag: passing true means the game supplies its own real-name
		// UI.
		Welvaren.getInstance().setWelvarenRealNameListener(mSsjjRealNameLister, !mIsUseSDKRealNameDialog);
	}
	private boolean needReSetRNListener = false;
	/**
	 * The one listener given to the SDK. It builds a single attach per result and passes it to
	 * every stored real-name listener.
	 */
	private WelvarenRealNameLister mSsjjRealNameLister = new WelvarenRealNameLister() {

		@Override
		public void onRealNameCallback(int code, String message,
				@SuppressWarnings("rawtypes") Map map) {
			LogUtil.i("=实名制认证回调=" + code);
			SsjjFNParams attach = new SsjjFNParams();
			// Code 1 carries only "age". Any other code carries loginMode, payMode and state.
			if(code == 1){
				attach.put("age", (String) map.get("age"));
			}else{
				String loginMode = (String) map.get("login_mode");
				String payMode = (String) map.get("pay_mode");
				attach.put("loginMode", loginMode);
				attach.put("payMode", payMode);
				//state，返回实名制类型。 mode，模式标识。
				if(map!=null){
					Object stateStr = map.get("state");
					int state = -1;
					try{
						// A missing or non-numeric state leaves -1. For example, "101" gives 101,
						// while null becomes the text "null", fails to parse, and gives -1.
						state = Integer.parseInt(String.valueOf(stateStr));
					}catch (Throwable e){}
					attach.put("state",state+"");

					// state为101时才有mode
					if(state == 101){
						// The map's "mode" value is cast directly, so it must be an Integer when
						// state is 101.
						Integer mode = (Integer)map.get("mode");
						attach.put("mode",mode.intValue()+"");
					}
				}
			}

			//还用原来的回调
			if(mRealNameInfoLister != null){
				// Success code 1 keeps the value 1 for this listener but is turned into 0 for the
				// other two. For example, with code 1 and age "20", this listener gets (1, msg,
				// age) and the others get (0, msg, age). Any other code is passed through
				// unchanged to all three.
				if(code == 1){
					mRealNameInfoLister.onCallback(1, message, attach);//code为1返回，attach带年龄
				}else{
					mRealNameInfoLister.onCallback(code, message, attach);
				}
			}
			//获取实名制认证信息
			if(mGetRealNameInfoLister != null){
				if(code == 1){
					mGetRealNameInfoLister.onCallback(0, message, attach);//code为0返回，attach带年龄
				}else{
					mGetRealNameInfoLister.onCallback(code, message, attach);
				}
			}
			//设置自定义实名制认证被动回调接口
			if(mRealNameStateCustomLister != null){
				if(code == 1){
					mRealNameStateCustomLister.onCallback(0, message, attach);//code为0返回，attach带年龄
				}else{
					mRealNameStateCustomLister.onCallback(code, message, attach);
				}
			}
		}
	};

	/**
	 * A null params returns silently; the listener is never called in that case.
	 */
	private void uploadPicture(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
		if(params == null) {
			Log.i("uploadPicture", "params is null");
			return;
		}
		WelvarenUploadPictureListener uploadListener = new WelvarenUploadPictureListener() {

			@Override
			public void onStart() {
			}

			// One params object is reused for progress updates. It is cleared and refilled each
			// time, so a listener that keeps it will see later values.
			private SsjjFNParams mResult;

			@Override
			public void onSuccess(String url) {
				if(listener != null) {
					listener.onCallback(1, url, null);
				}
			}

			@Override
			public void onLoading(long total, long current) {
				if(listener != null) {
					if(mResult == null) {
						mResult = new SsjjFNParams();
					}
					mResult.clear();
					mResult.add("4399_api_upload_loading_total_funcs", total + "");
					mResult.add("4399_api_upload_loading_current_funcs", current + "");
					// Callback codes used by the upload: 1 for success with the URL as message, 3
					// for progress, 0 for failure or a bad picture type, 2 for cancel.
					listener.onCallback(3, "图片上传中", mResult);
				}
			}

			@Override
			public void onFailure(String error) {
				if(listener != null) {
					listener.onCallback(0, "图片上传失败", null);
				}
				Log.e(TAG, error + "");
			}

			@Override
			public void onCancelled() {
				if(listener != null) {
					listener.onCallback(2, "上传图片取消", null);
				}
			}
		};

		Object picture = params.getObj("4399_param_upload_picture");
		// Only a Boolean TRUE value requests shrinking; null or any other object counts as not
		// shrinking.
		Boolean isShrink = (Boolean) params.getObj("4399_param_upload_is_shrink");
        // "2" requests shrinking. Any other flag, or none, sends "1".
        String type = Boolean.TRUE.equals(isShrink) ? "2" : "1";
		// The runtime type of the picture picks the SDK overload: Uri, file path String, or raw
		// bytes. Anything else is rejected with code 0.
		if(picture instanceof Uri) {
			Uri uri = (Uri) picture;
			Welvaren.getInstance().uploadPicture(activity, uri, type, uploadListener);
		} else if(picture instanceof String) {
			String path = (String) picture;
			Welvaren.getInstance().uploadPicture(activity, path, type, uploadListener);
		} else if(picture instanceof byte[]) {
			byte[] bytes = (byte[]) picture;
			Welvaren.getInstance().uploadPicture(activity, bytes, type, uploadListener);
		} else {
			if(listener != null) listener.onCallback(0, "请传入正确的图片参数", null);

			Log.e("sdk", "图片参数只支持Uri、String、byte[]这三种");
		}
	}

	/**
	 * 分享接口
	 * @param params 分享参数
	 * @param listener 分享结果回调
	 */
	private void share(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
		// A null params returns without calling the listener.
		if(params == null) {
			Log.i("share", "params is null");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", params.get("4399_param_share_item_title"));
		bundle.putString("description", params.get("4399_param_share_item_desc"));
		bundle.putString("url", params.get("4399_param_share_item_link"));
		bundle.putString("imageurl", params.get("4399_param_share_item_image_path"));
		bundle.putString("type", params.get("4399_param_share_type"));
		// Only "true", in any case, yields true; a missing value or any other text gives false.
		bundle.putBoolean("isAddParams",  "true".equalsIgnoreCase(params.get("4399_param_share_item_is_add_params")));//厂商如果未传则该字段默认取值false
		// Maps msg.what 0, 1 and 2 to failure, success and cancel. Any other value produces no
		// callback but is still consumed by returning true.
		Handler.Callback callback = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if(listener == null) return true;

				switch(msg.what) {
					case 0 :
						listener.onCallback(0, "分享失败", null);
						break;
					case 1 :
						listener.onCallback(1, "分享成功", null);
						break;
					case 2 :
						listener.onCallback(2, "分享取消", null);
						break;
				}
				return true;
			}
		};
		ArrayList<Object> objs = new ArrayList<Object>(2);
		objs.add(bundle);
		objs.add(callback);

		// The plugin expects the bundle first and the callback second in the list.
		Welvaren.getInstance().invokePlugin(activity, 1, "shareGame", objs);
	}

	/**
	 * 确认登陆
	 */
	private void confirmQRCodeLogin(Activity activity, final SsjjFNListener listener) {
		// Without a listener the SDK is not called at all.
		if(listener == null) return;
		Welvaren.getInstance().confirmQRCodeLogin(activity, new WelvarenDialogListener() {

			@Override
			public void onWelvarenException(WelvarenException e) {
				// A null exception yields an empty message instead of failing.
				String msg = e == null ? "" : e.getMessage();
				listener.onCallback(0, msg, null);
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onComplete(Bundle values) {
				listener.onCallback(1, "", null);
			}

			@Override
			public void onCancel() {
			}
		});

	}


	/**
	 * 扫描二维码登录
	 * @param params 二维码数据，交给sdk处理
	 */
	private void loginByQRCode(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
		// Without a listener no QR login is attempted. The QR URL is read from params and handed
		// to the SDK unchanged.
		if(listener == null) return;

		Welvaren.getInstance().loginByQRCode(activity, params.get("4399_param_qrc_url"), new WelvarenDialogListener() {

			@Override
			public void onWelvarenException(WelvarenException e) {
				String msg = e == null ? "" : e.getMessage();
				listener.onCallback(0, msg, null);
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onComplete(Bundle values) {
				listener.onCallback(1, "", null);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Static so that a new menu request can find and cancel the previous poller.
	 */
	private static MyHandler myHandler;

	private void checkAssiSupportFuncList(SsjjFNListener listener) {
		// The old poller's queued messages are dropped and it is flagged cancelled, so a poll
		// already running cannot report stale results.
		if(myHandler != null)   {
			myHandler.removeCallbacksAndMessages(null);
			myHandler.cancel();
		}
		myHandler = new MyHandler(listener);
		myHandler.sendEmptyMessage(1);
	}

	private static class MyHandler extends Handler {
		/**
		 * Decremented before the test, so there are at most 59 polls. The first runs at once and
		 * the rest follow at 500 ms gaps; the 60th message reports failure after about 29.5
		 * seconds.
		 */
		private int retryTime = 60;
		/**
		 * A weak reference, so the poller does not keep the listener alive. If the listener has
		 * been collected, nothing is reported.
		 */
		private final WeakReference<SsjjFNListener> mListener;
		private volatile boolean hasCancel;

		public MyHandler(SsjjFNListener listener) {
			mListener = new WeakReference<SsjjFNListener>(listener);
			hasCancel = false;
		}

		public void cancel() {
			hasCancel = true;
		}

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				removeMessages(1);
				if(--retryTime > 0) {
					SparseArray<View.OnClickListener> assiFuncList = FNAdapter4399.getAssiFuncList();
					if(assiFuncList == null || assiFuncList.size() == 0) {
						sendEmptyMessageDelayed(1, 500);
					} else {
						this.removeMessages(1);
						if(mListener.get() != null) {
							SsjjFNParams attach = new SsjjFNParams();
							attach.addObj("4399_api_assi_funcs", assiFuncList);
							// The cancel flag is checked only after the menu is found, so a
							// cancelled poller exits silently at that point.
							if(hasCancel) {
								//不是最新的全部funcs数据, 过期了
								return ;
							}
							mListener.get().onCallback(1, "获取支持菜单列表成功", attach);
						}
					}
				} else {
					if(mListener.get() != null) {
						if(hasCancel) return ;
						mListener.get().onCallback(0, "获取支持菜单列表失败", null);
					}
				}
			}
		}
	}

	/**
	 * Runs on the UI thread. The item id is taken as an Integer object, or else parsed from the
	 * string value. A missing or unparsable id leaves 0, which is still passed to showSupportItem.
	 */
	private void showSupportFunc(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(params == null) {
					if(listener != null) {
						LogUtil.e("checkSupportFunc, params is null");
						listener.onCallback(0, "params is null", null);
					}
					return ;
				}
				Integer itemId = (Integer) params.getObj("4399_api_assi_funcs");
				int itemIdInt = 0;
				if(itemId != null) {
					itemIdInt = itemId.intValue();
				} else {
					String itemIdStr = params.get("4399_api_assi_funcs");
					try {
						itemIdInt = Integer.parseInt(itemIdStr);
					} catch (Exception e) {
					}
				}
				LogUtil.i("调用4399特殊接口，itemId: " + itemIdInt);
				Welvaren.getInstance().showSupportItem(activity, itemIdInt);
			}
		});

	}

	/**
	 * On the UI thread, passes gift code, role name and server id to the SDK in that order. SDK
	 * exceptions report 0 and completion reports 1.
	 */
	private void giftcodeUpload(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
		LogUtil.i("giftcodeUpload");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String giftcode = params.get("4399_param_giftcode_value");
				String roleName = params.get("4399_param_giftcode_roleName");
				String serverId = params.get("4399_param_giftcode_serverId");
				Welvaren.getInstance().invokeMethod(activity, "giftcodeUpload", new WelvarenDialogListener() {
					@Override
					public void onWelvarenException(WelvarenException e) {
						LogUtil.i("giftcodeUpload, 上传失败： " + e.getMessage());
						if(listener != null) listener.onCallback(0, "上传失败", null);
					}

					@Override
					public void onError(DialogError e) {

					}

					@Override
					public void onComplete(Bundle values) {
						LogUtil.i("giftcodeUpload, 上传成功");
						if(listener != null) listener.onCallback(1, "上传成功", null);
					}

					@Override
					public void onCancel() {
					}
				}, new Object[] {giftcode, roleName, serverId});
			}
		});
	}

	/**
	 * The listener is appended on the UI thread. The list is read when the SDK reports a finished
	 * registration.
	 */
	private void setRegisterListener(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
		LogUtil.i("setRegisterListener");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				registerListeners.add(listener);
			}
		});
	}

}
