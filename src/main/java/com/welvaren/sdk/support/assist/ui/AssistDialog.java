/*
 * Builds a full-screen, transparent dialog that holds one fixed-size rounded panel, picks its
 * layout once from the screen shape, fills it with item bubbles from the config, and opens the
 * first item. Every selection goes through switchItem and then showItem. That path sets the title
 * and title bar, swaps the single child of the web container, and falls back to
 * AssistHelper.openPage when no web view can be made. Web views come from the host when it has a
 * detached one for the item; otherwise they are created here and handed to the host through
 * attachWebView. The title bar buttons, ItemClickHandler and WebClientHandler call back into this
 * class, and onPageStatus lets a page change the title bar of the item it belongs to.
 */
package com.welvaren.sdk.support.assist.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.ui.UiScale;
import com.welvaren.sdk.support.FrameWebView;
import com.welvaren.sdk.support.UrlManager;
import com.welvaren.sdk.support.assist.AssistHelper;
import com.welvaren.sdk.support.data.AssiConfig;
import com.welvaren.sdk.support.data.AssiMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 悬浮层
 * <p>
 * AssistDialog is the floating panel with a title bar, a web area and a row or column of item
 * bubbles. It keeps the selected item and a per-type title bar state.
 */
public class AssistDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout rootLayout;
	private View titleBar;
	private TextView titleView;
	/**
	 * Package-visible. It holds at most one child, the current item's web view, because showItem
	 * clears it before adding the next one.
	 */
	FrameLayout webContainer;
	private FrameLayout contentFrame;
	private LinearLayout itemContainer;
	
	/**
	 * Set by switchItem; null before the first selection and after release.
	 */
	private AssiBubbleView currentItem = null; // 当前项菜单
	private AssiMessage currentInfo = null; // 当前项信息
	/**
	 * Bubble of the last type 2003 item, which refreshMainItem marks with a red dot; null if the
	 * config has none.
	 */
	private AssiBubbleView mainItem;
	/**
	 * Maps an item type to whether its title bar is shown; types missing from the map show it.
	 * Null after release.
	 */
	private HashMap<Integer, Boolean> titleBarStates;
	
	private int titleBarColor = 0xFF333333; // 标题栏显示颜色
	/**
	 * Design units, passed through UiScale.px and then applied as raw pixels.
	 */
	private int textSize = 15;
	private boolean landscape; // 是否横屏
	/**
	 * May be null, and every call on it in these files is guarded. Package-visible so the window
	 * and listeners can reach it.
	 */
	AssiCallback host;

	public AssistDialog(Context context, AssiConfig info, AssiCallback host) {
		this.context = context;
		this.host = host;
		// Order matters. titleBarStates must exist before anything reads it, and the dialog before
		// initLayout calls setContentView on it. The layout must come before buildItems fills
		// itemContainer and reads landscape, and webContainer before bindLayoutListener.
		// itemCallback and layoutListener are field initializers, so they already exist when this
		// body runs.
		initStates();
		initDialog(); // 初始化对话框
		initLayout(); // 初始化布局
		buildItems(info); // 构建菜单项
		bindLayoutListener();
	}

	private void initStates(){
		titleBarStates = new HashMap<>();
		// Type 7001 starts with its title bar hidden until a page reports otherwise through
		// onPageStatus.
		titleBarStates.put(7001, false);
	}
	
	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		dialog = createDialog(context);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.3f;
	}

	/**
	 * 创建对话框
	 * 
	 * @return
	 * Dialog
	 */
	private Dialog createDialog(final Context context) {
		// UiScale must be initialized before any px or drawable call; initLayout initializes it
		// again.
		UiScale.init(context);
		// Theme 0 makes Dialog resolve the context's default dialog theme; the subclass reports
		// each dismiss to the host.
		Dialog dialog = new AssistDialogWindow(this, context, 0);
		Window dialogWindow = dialog.getWindow();
		// Must come before content is set; initLayout calls setContentView only after this.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		// The window fills the screen, so the panel's size comes only from the fixed sizes in the
		// layout builders.
		attributes.width = LayoutParams.MATCH_PARENT;
		attributes.height = LayoutParams.MATCH_PARENT;
		attributes.gravity = Gravity.CENTER;
		attributes.horizontalMargin = 0;
		attributes.verticalMargin = 0;
		attributes.horizontalWeight = 0;
		attributes.verticalWeight = 0;
		attributes.alpha = 1f;
		//设置window属性
	     dialogWindow.setAttributes(attributes);
	     // A null window background plus a transparent, unpadded decor view leave only the rounded
	     // panel drawn.
	     dialogWindow.setBackgroundDrawable(null);
	     // ADJUST_RESIZE makes the window shrink for the soft keyboard instead of being covered;
	     // AssistDialogWindow reapplies this mode on every focus change.
	     dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	     dialog.onWindowAttributesChanged(attributes);
	     // Taps outside the panel do not close it; the close button, the back key or a dismiss
	     // call do.
	     dialog.setCanceledOnTouchOutside(false);
	     View view = dialogWindow.getDecorView();
	     view.setBackgroundColor(Color.TRANSPARENT);
	     view.setPadding(0, 0, 0, 0);
		return dialog;
	}
	
	/**
	 * 创建标题栏按钮区
	 * @param titleiconlayoutwidth
	 * @return
	 * View
	 */
	private View createTitleBar(int titleiconlayoutwidth) {
		// Close sits at the right edge and back at the left, each 22 square with a 20 margin.
		// Forward and refresh sit one gap further in, and the title is centred between them.
		RelativeLayout titleLayout = new RelativeLayout(context);
		
		//最右边
		ImageButton icon=new ImageButton(context);
		icon.setImageDrawable(UiScale.drawable("assi_btn_close.png"));
		icon.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		iconLayoutParams.width = UiScale.px(22f);
		iconLayoutParams.height = UiScale.px(22f);
		iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconLayoutParams.rightMargin = UiScale.px(20f);
		icon.setLayoutParams(iconLayoutParams);
		icon.setBackgroundDrawable(null);
		icon.setOnClickListener(new CloseClickListener(this));
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		titleLayout.addView(icon);
		
		//back btn
		ImageButton back=new ImageButton(context);
		back.setImageDrawable(UiScale.drawable("assi_btn_back.png"));
		back.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		backParam.width = UiScale.px(22f);
		backParam.height = UiScale.px(22f);
		backParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParam.addRule(RelativeLayout.CENTER_VERTICAL);
		backParam.leftMargin = UiScale.px(20f);
		back.setLayoutParams(backParam);
		back.setBackgroundDrawable(null);
		back.setScaleType(ImageView.ScaleType.FIT_CENTER);
		back.setOnClickListener(new BackClickListener(this));
		titleLayout.addView(back);
		
		// 四个按钮之间的间距
		int styleSplitWidth = (titleiconlayoutwidth - UiScale.px(22f) * 4 - UiScale.px(20f) * 2) / 3;
		
		//前进
		ImageButton forward=new ImageButton(context);
		forward.setPadding(0, 0, 0, 0);
		forward.setImageDrawable(UiScale.drawable("assi_btn_forward.png"));
		RelativeLayout.LayoutParams forwardParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		forwardParams.width = UiScale.px(22f);
		forwardParams.height = UiScale.px(22f);
		forwardParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		forwardParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Forward starts one icon and one gap after back. The gap is (width − 4×22 − 2×20) / 3, so
		// at scale 1 the landscape width 578 gives (578 − 88 − 40) / 3 = 150, and the portrait 330
		// gives 202 / 3 = 67 by integer division.
		forwardParams.leftMargin = UiScale.px(20f)+UiScale.px(22f)+styleSplitWidth;
		forward.setLayoutParams(forwardParams);
		forward.setBackgroundDrawable(null);
		forward.setScaleType(ImageView.ScaleType.FIT_CENTER);
		forward.setOnClickListener(new ForwardClickListener(this));
		titleLayout.addView(forward);
		
		//刷新
		ImageButton refresh=new ImageButton(context);
		refresh.setPadding(0, 0, 0, 0);
		refresh.setImageDrawable(UiScale.drawable("assi_btn_refresh.png"));
		RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		refreshParams.width = UiScale.px(22f);
		refreshParams.height = UiScale.px(22f);
		refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		refreshParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Mirrors forward from the right, so the space left between forward and refresh is again
		// about one gap wide.
		refreshParams.rightMargin = UiScale.px(22f)+UiScale.px(20f)+styleSplitWidth;
		refresh.setLayoutParams(refreshParams);
		refresh.setBackgroundDrawable(null);
		refresh.setScaleType(ImageView.ScaleType.FIT_CENTER);
		refresh.setOnClickListener(new RefreshClickListener(this));
		titleLayout.addView(refresh);
		
		//标题，居中于前进与刷新之间
		titleView = new TextView(context);
		titleView.setTextColor(titleBarColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiScale.px(textSize));
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// The space between forward and refresh is width − 128 − 2 gaps, which is about one gap,
		// so a longer title ends in an ellipsis instead of running under the buttons.
		titleView.setMaxWidth(styleSplitWidth);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, titleParam);
		
		View line = new View(context);
		line.setBackgroundColor(0xFFE7E7E7);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// One raw pixel, not scaled, so the bottom divider stays a hairline on every density.
		lineParams.height = 1;
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.addView(line , lineParams);
		
		return titleLayout;
	}

	private void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 切换项菜单
	 * 
	 * @param bubbleview 菜单项
	 * @return void
	 */
	void switchItem(AssiBubbleView bubbleview,final AssiMessage info,boolean loadUrl) {
		// The host hears of the selection before any view state changes, and that includes the
		// opening selection made by buildItems.
		if (host!=null) {
			host.onItemClick(info);
		}
		if (currentItem!=null) {
			// Only the previous highlight is cleared here; buildItems highlights its opening
			// selection itself after this call.
			currentItem.setHighlighted(false);
		}
		currentItem = bubbleview;
		currentInfo = info;
		// loadUrl is false for the opening selection and true for a tap; createWebView uses it to
		// decide whether a cached page is reloaded.
		showItem(info,loadUrl);
	}
	
	private void recordTitleBarState(final AssiMessage info,boolean titleBarShown){
		if (info!=null && titleBarStates!=null) {
			// Keyed by type, so items that share a type share one state, and the last report wins.
			titleBarStates.put(info.type, titleBarShown);
		}
	}
	
	private boolean isTitleBarShown(final AssiMessage info){
		if (info!=null && titleBarStates!=null && titleBarStates.containsKey(info.type)) {
			// Unboxes the stored flag; a type never recorded falls through to true below.
			return titleBarStates.get(info.type);
		}
		return true;
	}
	
	/**
	 * 构建项菜单
	 * 
	 * @param bubbleinfo
	 *            菜单集合
	 * @return void
	 */
	private void buildItems(AssiConfig bubbleinfo) {
		// Splits the config into the pendant (type 4001; with several, the last wins) and the
		// ordered list of the other items. mainInfo ends as the last type 2003 in that list.
		AssiMessage mainInfo = null;
		AssiMessage bottomInfo = null;
		ArrayList<AssiMessage> list = new ArrayList<AssiMessage>();
		if (bubbleinfo!=null && bubbleinfo.messages!=null && bubbleinfo.messages.size()>0) {
			for (AssiMessage info : bubbleinfo.messages) {
				//底部图标
				if (info.type == 4001) {
					bottomInfo = info;
					continue;
				}
				list.add(info);
				if (info.type==2003) {
					mainInfo = info;
				}
			}
		}
		
		LinearLayout.LayoutParams params;
		AssiBubbleView baseItem = null;
		View pendant;
		AssiBubbleView bubble = null;
		AssiBubbleView pendantItem = null;
		FrameLayout view;
		// Set by initLayout, which must already have run; in landscape the items scroll
		// vertically, otherwise horizontally.
		if (landscape) {
			view = new ScrollView(context);
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The list scrolls within 233 of the 330 panel height. The pendant is added below the
			// scroll view, so it stays put while the list scrolls.
			params.height = UiScale.px(233f);
			itemContainer.addView(view,params);
			
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			view.addView(layout);
			
			if (list.size() > 0) {
				AssiMessage itemInfo = null;
				for (int i = 0; i < list.size(); i++) {
					itemInfo = list.get(i);
					bubble = new AssiBubbleView(context, itemInfo, itemCallback);
					// The first bubble has no leading margin and becomes the default selection;
					// later ones are spaced 10 apart.
					if (i == 0) {
						params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //宽高
						params.topMargin = UiScale.px(0f);
						baseItem = bubble;
					} else {
						params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //宽高
						params.topMargin = UiScale.px(10f);
					}
					layout.addView(bubble.getRoot(), params);
					
					//主菜单
					if (itemInfo.type == 2003) {
						// If several items have type 2003, the bubble of the last one is kept.
						mainItem = bubble;
					}
				}
			}
			
			if (bottomInfo!=null) {
				AssiBubbleView pendantView = new AssiBubbleView(context, bottomInfo, itemCallback);
				pendantItem = pendantView;
				pendant = pendantView.getRoot();
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //宽高
				params.topMargin = UiScale.px(10f);
				itemContainer.addView(pendant, params);
			}
		}else{
			view = new HorizontalScrollView(context);
			view.setPadding(0, 0, 0, 0);
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The row scrolls within a width of 228, and the pendant sits 18 to its right, outside
			// the scroll view; bubbles after the first are 27 apart.
			params.width = UiScale.px(228f);
			itemContainer.addView(view,params);
			
			LinearLayout layout = new LinearLayout(context);
			layout.setPadding(0, 0, 0, 0);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			view.addView(layout);
			
			if (list.size() > 0) {
				AssiMessage itemInfo = null;
				for (int i = 0; i < list.size(); i++) {
					itemInfo = list.get(i);
					bubble = new AssiBubbleView(context, itemInfo, itemCallback);
					if (i == 0) {
						params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //宽高
						params.leftMargin = UiScale.px(0f);
						baseItem = bubble;
					} else {
						params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); //宽高
						params.leftMargin = UiScale.px(27f);
					}
					layout.addView(bubble.getRoot(), params);
					
					//主菜单
					if (itemInfo.type == 2003) {
						mainItem = bubble;
					}
				}
			}
			
			if (bottomInfo!=null) {
				AssiBubbleView pendantView = new AssiBubbleView(context, bottomInfo, itemCallback);
				pendantItem = pendantView;
				// 设置宽、高
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 添加边距
				params.leftMargin = UiScale.px(18f);
				pendant = pendantView.getRoot();
				itemContainer.addView(pendant, params);
			}
		}
		// view is whichever scroll container was built above; only its bars are turned off.
		view.setVerticalScrollBarEnabled(false);
		view.setHorizontalScrollBarEnabled(false);
		
		// The first listed item is selected on open, or the pendant when the config lists it
		// first, as when the panel is opened on it. With no items nothing is selected and
		// currentInfo stays null.
		if (pendantItem != null && bubbleinfo.messages.get(0) == bottomInfo) {
			// pendantItem is set only when the config has messages, so get(0) exists; the
			// comparison is by identity with the pendant's message.
			baseItem = pendantItem;
		}
		if (baseItem != null) {
			// Passing false means that a cached page for this item is reloaded rather than shown
			// as it was left.
			switchItem(baseItem,baseItem.getItem(),false);
			baseItem.setHighlighted(true);
		}
		
		// When the opening selection is not the main item, the main item's page is created now and
		// starts loading. It is not put in webContainer; it is only handed to the host, if there
		// is one, through attachWebView.
		if (currentInfo != null && currentInfo.type != 2003 && mainInfo!=null) {
			Logger.log("init ocs webview on begin");
			createWebView(mainInfo,false);
		}
	}
	
	/**
	 * 显示项菜单
	 * 
	 * @param info
	 *            菜单项信息
	 * @return void
	 */
	private void showItem(final AssiMessage info,boolean loadUrl) {
		// Runs for every selection. It takes the title from AssistHelper, then applies the stored
		// title bar state for the item's type.
		setTitle(AssistHelper.getTitle(info));
		if (isTitleBarShown(info)) {
			showTitleBar();
		}else{
			hideTitleBar();
		}
		// Removing the previous web view clears its parent, which is what lets createWebView
		// accept it again from the host later.
		webContainer.removeAllViews();
		WebView docView = createWebView(info, loadUrl);
		if (docView!=null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);			
			webContainer.addView(docView,params);
		}else{
			// Reached when no cached view was usable and the URL is empty. The item goes to
			// AssistHelper.openPage and the web area stays empty.
			AssistHelper.openPage(context, info);
		}
	}

	/**
	 * 生成WebView
	 * 
	 * @param item
	 * @return WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private WebView createWebView(final AssiMessage item,final boolean loadUrl) {
		// Returns the host's cached view if it is detached, otherwise a new view for the item's
		// URL, or null when neither exists.
		WebView webview = null;
		// item must be non-null, because its type selects the URL.
		String sourceUrl = UrlManager.getInstance().getUrl(context, item.type);
		if (host!=null) {
			webview = host.getWebView(item);
			if (webview!=null) {
				//之前创建的view没有被释放
				if (webview.getParent()==null) {
					// The cached view is reloaded only when loadUrl is false; after a tap (true)
					// it keeps the page as it was left.
					if (!loadUrl) {
						webview.loadUrl(sourceUrl);
					}
					Logger.log("cache webView");
				}else{
					Logger.log("cache webView has parent");
					// A view that still has a parent cannot be added to another container, so it
					// is dropped, and a new one may be built below.
					webview = null;
				}
			}
		}
		
		if(!TextUtils.isEmpty(sourceUrl)&&webview==null){
			webview = new WebView(context);
			webview.setVerticalScrollBarEnabled(false);
			webview.setHorizontalScrollBarEnabled(false);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setSupportZoom(true);
			webview.getSettings().setNeedInitialFocus(false);
			webview.getSettings().setSavePassword(false);
			webview.getSettings().setAllowFileAccess(true);
			webview.getSettings().setDomStorageEnabled(true);
			
			String ua = webview.getSettings().getUserAgentString() + " -sy"+" -fnwebview";
			webview.getSettings().setUserAgentString(ua);	
			
			webview.setWebChromeClient(new FrameWebView.ChoosePhotoWebChromeClient(context));
			// WebClientHandler sends page-finished and close events from this view back to the
			// host and the dialog manager.
			webview.setWebViewClient(new AssiWebClient(webview , item , new WebClientHandler(AssistDialog.this)));
			webview.setBackgroundColor(Color.TRANSPARENT);
			// A new view always loads its URL, whatever loadUrl says.
			webview.loadUrl(sourceUrl);
			if (host!=null) {
				// Once the host has the view, later selections, getCurrentWebView and the back,
				// forward and refresh buttons can find it.
				host.attachWebView(item, webview);
			}
		}
		return webview;
	}
	
	/* ---------- 对话框的布局 ---------- */

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		UiScale.init(context);
		contentFrame = new FrameLayout(context);
		// Chosen once from the screen size, and a square screen counts as portrait. This class
		// calls initLayout only from the constructor, so a later rotation does not rebuild the
		// panel.
		if (UiScale.screenWidth > UiScale.screenHeight) {
			//横屏
			landscape = true;
			buildLandscapeLayout();
		} else {
			landscape = false;
			buildPortraitLayout();
		}
		dialog.setContentView(contentFrame);
	}
	
	/**
	 * 创建横屏下的布局
	 */
	private void buildLandscapeLayout() {
		LinearLayout.LayoutParams params;
		LinearLayout layout;
		View line;
		
		layout = new LinearLayout(context);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The landscape panel is 650×330: a 69-wide item column, a 3-wide divider, and the rest
		// for the title bar and web area.
		rootParams.width = UiScale.px(650f);
		rootParams.height = UiScale.px(330f);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		drawable.setCornerRadius(UiScale.px(5f));//整体背景圆角
		layout.setBackgroundDrawable(drawable);
		
		contentFrame.addView(layout, rootParams);
		rootLayout = layout;
		//-----------------------------
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.width = UiScale.px(69f);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, UiScale.px(12.5f), 0, UiScale.px(12.5f));
		layout.setLayoutParams(params);
		rootLayout.addView(layout);
		itemContainer = layout;
		//-----------------------------
		line = new View(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.width = UiScale.px(3f);
		drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFFE7E7E7, 0xFFFFFFFF });
		line.setBackgroundDrawable(drawable);
		rootLayout.addView(line, params);
		//-----------------------------
		layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.width = 0;
		params.weight = 1;
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(layout);
		
		// 578 = 650 − 69 − 3, the width of the right column. It is used only to space the title
		// bar buttons.
		int titlebarwidth = UiScale.px(578f);
		
		View titlebar = createTitleBar(titlebarwidth);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.height = UiScale.px(45f);
		layout.addView(titlebar, params);
		this.titleBar = titlebar;
		
		FrameLayout webframe = new FrameLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Height 0 with weight 1 makes the web frame take whatever the 45-high title bar leaves,
		// including the space freed when the bar is hidden.
		params.height = 0;
		params.weight = 1;
		layout.addView(webframe, params);
		webContainer = webframe;
	}

	/**
	 * 创建竖屏下的布局
	 */
	private void buildPortraitLayout() {
		LinearLayout.LayoutParams params;
		LinearLayout layout;
		View line;
		
		layout = new LinearLayout(context);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The portrait panel is 330×650, stacked as a 578-high page section, a 3-high divider and
		// a 69-high item row, which adds up to 650.
		rootParams.width = UiScale.px(330f);
		rootParams.height = UiScale.px(650f);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		drawable.setCornerRadius(UiScale.px(5f));
		layout.setBackgroundDrawable(drawable);
		
		contentFrame.addView(layout, rootParams);
		rootLayout = layout;
		//--------------------------------
		layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.height = UiScale.px(578f);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(layout);
		
		// Here the title bar spans the full 330 width of the panel.
		int titlebarwidth = UiScale.px(330f);
		
		View titlebar = createTitleBar(titlebarwidth);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.height = UiScale.px(45f);
		layout.addView(titlebar, params);
		this.titleBar = titlebar;
		
		FrameLayout webframe = new FrameLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.height = 0;
		params.weight = 1;
		layout.addView(webframe, params);
		webContainer = webframe;
		
		line = new View(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.height = UiScale.px(3f);
		
		drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFE7E7E7});
		line.setBackgroundDrawable(drawable);
		rootLayout.addView(line, params);
		//---------------------------------
		layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.height = UiScale.px(69f);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(UiScale.px(20f), 0, UiScale.px(20f), 0);
		
		layout.setLayoutParams(params);
		rootLayout.addView(layout);
		itemContainer = layout;
	}
	
	/**
	 * 显示标题栏
	 */
	private void showTitleBar() {
		if (titleBar!=null) {
			titleBar.setVisibility(View.VISIBLE);
		}
		if (webContainer != null) {
			// In landscape the web frame reaches the panel's bottom edge, so it keeps 5 of bottom
			// padding; in portrait the divider and item row lie below it.
			if (landscape) {
				webContainer.setPadding(0, 0, 0, UiScale.px(5f));
			}else{
				webContainer.setPadding(0, 0, 0, 0);
			}
		}
	}

	private void hideTitleBar() {
		Logger.log("标题栏显示1:");
		if (titleBar!=null) {
			Logger.log("标题栏显示2:");
			titleBar.clearAnimation();
			titleBar.setVisibility(View.GONE);
		}
		if (webContainer != null) {
			// With the title bar gone, the web frame reaches the panel's top edge, so 5 of top
			// padding is added in both orientations.
			if (landscape) {
				webContainer.setPadding(0, UiScale.px(5f), 0, UiScale.px(5f));
			}else{
				webContainer.setPadding(0, UiScale.px(5f), 0, 0);
			}
		}
	}

	/**
	 * Shared by every bubble, the pendant included, so all item taps go through ItemClickHandler.
	 */
	private AssiBubbleView.ClickListener itemCallback = new ItemClickHandler(this);
	
	/**
	 * Kept in a field so that release can unregister this same instance.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
	int lastVisibleHeight;
	LinearLayout.LayoutParams webLayoutParams; 
	
	private void bindLayoutListener(){
		// The cast holds because both layout builders add the web frame to a LinearLayout.
		webLayoutParams = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
		// Registered only after the layout exists; release removes it on API 16 and above.
		webContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}
	
	final int getVisibleHeight() {
		Rect r = new Rect();
		// The visible display frame excludes what the soft keyboard and system bars cover, so the
		// result drops when the keyboard opens.
		webContainer.getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}
	/**
	 * 后退
	 */
	final void goBack() {
		// 在当前webview中后退
		WebView webView = getCurrentWebView();
		// Having no view and having no history both end in the same log line.
		if (webView!=null && webView.canGoBack()) {
			webView.goBack();
		}else{
			Logger.log("cur web is null");
		}
	}
	
	private WebView getCurrentWebView(){
		WebView webView = null;
		// Looked up through the host by the current item rather than taken from webContainer, so
		// without a host the buttons only log.
		if (currentInfo!=null && host!=null) {
			webView = host.getWebView(currentInfo);
		}
		return webView;
	}

	/**
	 * 前进
	 */
	final void goForward() {
		// 在当前webview中前进
		WebView webView = getCurrentWebView();
		if (webView!=null && webView.canGoForward()) {
			webView.goForward();
		}else{
			Logger.log("cur web is null");
		}
	}

	/**
	 * 刷新
	 */
	public void reload(){
		WebView webView = getCurrentWebView();
		if (webView!=null) {
			webView.reload();
		}else{
			Logger.log("cur web is null");
		}
	}
	
	/**
	 * 刷新主菜单
	 */
	public void refreshMainItem(){
		// Marks the main item as unread only while another item is shown; a current item must
		// already be set.
		if (mainItem!=null && currentInfo.type!=2003) {
			// 显示小红点
			mainItem.setRedDotVisible(true);
		}
	}
	
	public void onPageStatus(boolean titleBarShown,String title,AssiMessage info) {
		// Stored even when the page is not the one on screen, so the state applies the next time
		// its item is shown.
		recordTitleBarState(info, titleBarShown);
		// info must be non-null, because its type is compared.
		if (currentInfo!=null && currentInfo.type==info.type) {
			//正在显示的是该项
			if (titleBarShown) {
				showTitleBar();
			}else{
				hideTitleBar();
			}
			// An empty title keeps the one set from AssistHelper.
			if (!TextUtils.isEmpty(title)) {
				setTitle(title);
			}
		}
	}

	public void dismissDialog() {
		if (dialog!=null) {
			// AssistDialogWindow.dismiss also sends onClose to the host.
			dialog.dismiss();
		}else{
			Logger.log("mDialog is null");
		}
	}

	public void release() {
		Logger.log("clear assi dialog");
		if (webContainer != null) {
			// Detaching first clears the web view's parent, so a view the host keeps is not left
			// attached to this panel.
			webContainer.removeAllViews();
		}
		// removeOnGlobalLayoutListener exists from API 16; below that level the listener stays
		// registered and only the field is cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && webContainer != null) {
			webContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
		
		layoutListener = null;
		// After release, showDialog and dismissDialog skip the dialog, isMainItemShowing returns
		// false, and title bar lookups fall back to shown.
		dialog = null;
		currentItem = null;
		currentInfo = null;
		
		if (titleBarStates!=null) {
			titleBarStates.clear();
			titleBarStates = null;
		}
	}

	public void showDialog() {
		if (dialog!=null) {
			dialog.show();
		}
		// The host is told even when the dialog is null, as it is after release.
		if (host!=null) {
			host.onShow();
		}
	}
	
	public boolean isMainItemShowing(){
		// True only while the dialog is showing with a type 2003 item selected.
		return dialog!=null && dialog.isShowing() && currentInfo!=null && currentInfo.type==2003;
	}
}
