/*
 * Builds one assistant bubble: a RelativeLayout holding an indicator line, a round icon button, a
 * small unread dot and a title. The layout is chosen for landscape or portrait from the screen
 * size that UiScale reports. The constructor picks a layout, binds the icon and title from the
 * AssiMessage, wires click handling and hides the dot. Clicks on the root or on the icon go to the
 * ClickListener with this bubble and its item, and then highlight the bubble. setHighlighted
 * switches the line and the icon's round background together, and setRedDotVisible switches the
 * dot.
 */
package com.welvaren.sdk.support.assist.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiScale;
import com.welvaren.sdk.support.data.AssiItemUtil;
import com.welvaren.sdk.support.data.AssiMessage;

public class AssiBubbleView {
	
	private RelativeLayout root;
	/**
	 * View id given to the icon button in both layouts so that the title can be anchored BELOW it;
	 * it must stay unique among root's children for that rule to resolve.
	 */
	private final int buttonId = 0x300001;
	private ImageView iconButton;
	private View rootLine;
	/**
	 * The round background made during layout is kept here so that setHighlighted(true) can put it
	 * back after setHighlighted(false) has cleared it from the button.
	 */
	private Drawable iconBackground;
	private TextView titleText;
	private TextView redDot;
	/**icon data*/
	AssiMessage item;
	
	/**
	 * May be null; the click handlers then skip the report and only highlight the bubble.
	 */
	ClickListener listener;
	
	public AssiBubbleView(Context context, AssiMessage item, ClickListener listener) {
		this.item = item;
		// Must run before any UiScale.px call or screen-size read below.
		UiScale.init(context);
		root = new RelativeLayout(context);
		
		this.listener = listener;
		// Landscape screens, where width is greater than height, get the vertical line at the
		// left; portrait or square screens get the horizontal line along the bottom. For example,
		// 1920x1080 takes layoutLeft and 1080x1920 takes layoutRight.
		if (UiScale.screenWidth > UiScale.screenHeight) {
			layoutLeft(context, item);
		} else {//right
			layoutRight(context, item);
		}
		
		// A root click behaves like an icon click, so a tap on the title or the margins still
		// selects the item.
		root.setOnClickListener(new RootClickListener(AssiBubbleView.this));
		
		// Runs after the layout so that redDot exists; every bubble starts with the dot hidden
		// until setRedDotVisible(true) is called.
		setRedDotVisible(false);
	}
	
	/**
	 * Landscape layout: a 3.5 by 44 line pinned top-left, a 44 by 44 icon with 12.5 side margins,
	 * the dot 8 from the top and 50 from the left, and the title under the icon. It ends
	 * unhighlighted with the item bound.
	 */
	private void layoutLeft(Context context, AssiMessage item) {
		//竖线
		View line = new View(context);
		// Both gradient stops are the same color, so the drawable is a flat fill.
		line.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xFF191919, 0xFF191919
		}));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lineParams.width = UiScale.px(3.5F);
		lineParams.height = UiScale.px(44.0F);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(line, lineParams);
		rootLine = line;
		
		//png icon
		ImageButton imagebtn;
		int btnPadding;
		GradientDrawable drawable;
		RelativeLayout.LayoutParams btnParams;
		
		imagebtn = new ImageButton(context);
		imagebtn.setId(buttonId);
		btnPadding = UiScale.px(1.5F);
		imagebtn.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		btnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		btnParams.width = UiScale.px(44.0F);
		btnParams.height = UiScale.px(44.0F);
		btnParams.leftMargin = UiScale.px(12.5F);
		btnParams.rightMargin = UiScale.px(12.5F);
		btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF333333, 0xFF333333});
		// A radius of 22 is half of the 44 side, so the background draws as a circle.
		drawable.setCornerRadius(UiScale.px(22.0F));
		imagebtn.setBackgroundDrawable(drawable);
		
		imagebtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imagebtn.setOnClickListener(new TopIconClickListener(this));
		root.addView(imagebtn,btnParams);
		
		iconButton = imagebtn;
		iconBackground = drawable;
		//未读消息圆点
		TextView textview = new TextView(context);
		GradientDrawable dotBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xFFFF4E4E, 0xFFFF4E4E
		});
		// A radius of 3 on a 6 by 6 box makes the dot round.
		dotBackground.setCornerRadius(UiScale.px(3.0F));
		textview.setBackgroundDrawable(dotBackground);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.width = UiScale.px(6.0F);
		params.height = UiScale.px(6.0F);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.topMargin = UiScale.px(8.0F);
		params.leftMargin = UiScale.px(50.0F);
		textview.setLayoutParams(params);
		root.addView(textview);
		redDot = textview;
		//标题
		TextView titletxt;
		RelativeLayout.LayoutParams txtParams;
		
		titletxt = new TextView(context);
		titletxt.setTextColor(0xFF333333);
		// UiScale.px already returns pixels, so the size is passed as COMPLEX_UNIT_PX; the default
		// sp unit would scale it a second time.
		titletxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiScale.px(11.0F));
		txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txtParams.addRule(RelativeLayout.BELOW, buttonId);
		txtParams.topMargin = UiScale.px(4.0F);
		root.addView(titletxt,txtParams);
		
		titleText = titletxt;
		
		//默认隐藏
		setHighlighted(false);
		// Must come after iconButton and titleText are assigned; otherwise bindItem's null checks
		// would skip setting the image and the text.
		bindItem(item);	
	}

	private void layoutRight(Context context, AssiMessage item) {
		//横线
		View line = new View(context);
		line.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xFF191919, 0xFF191919
		}));
		RelativeLayout.LayoutParams linePar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		linePar.width = UiScale.px(44);
		linePar.height = UiScale.px(3.5f);
		linePar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		linePar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		root.addView(line,linePar);
		
		rootLine = line;
		
		//png icon
		ImageButton imagebtn;
		int btnPadding;
		GradientDrawable drawable;
		RelativeLayout.LayoutParams btnParams;
		
		imagebtn = new ImageButton(context);
		imagebtn.setId(buttonId);
		btnPadding = UiScale.px(1.5F);
		imagebtn.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		btnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		btnParams.width = UiScale.px(44.0F);
		btnParams.height = UiScale.px(44.0F);
		btnParams.topMargin = UiScale.px(3.5F);
		btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF333333, 0xFF333333});
		drawable.setCornerRadius(UiScale.px(22.0F));
		imagebtn.setBackgroundDrawable(drawable);
		
		imagebtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Behaves like the landscape TopIconClickListener: it reports the click and then
		// highlights the bubble.
		imagebtn.setOnClickListener(new BottomIconClickListener(this));
		root.addView(imagebtn,btnParams);
		
		iconButton = imagebtn;
		iconBackground = drawable;
		//未读消息圆点
		TextView textview = new TextView(context);
		GradientDrawable dotBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xFFFF4E4E, 0xFFFF4E4E
		});
		dotBackground.setCornerRadius(UiScale.px(3.0F));
		textview.setBackgroundDrawable(dotBackground);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.width = UiScale.px(6.0F);
		params.height = UiScale.px(6.0F);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.topMargin = UiScale.px(11.5F);
		params.rightMargin = UiScale.px(8.0F);
		textview.setLayoutParams(params);
		root.addView(textview);
		redDot = textview;
		//标题
		TextView titletxt;
		RelativeLayout.LayoutParams txtParams;
		
		titletxt = new TextView(context);
		titletxt.setTextColor(0xFF333333);
		titletxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiScale.px(11.0F));
		txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txtParams.addRule(RelativeLayout.BELOW, buttonId);
		txtParams.topMargin = UiScale.px(4.0F);
		root.addView(titletxt,txtParams);
		
		titleText = titletxt;
		
		//默认隐藏
		setHighlighted(false);
		bindItem(item);	
	}

	/**数据*/
	public AssiMessage getItem() {
		return this.item;
	}
	
	/**
	 * The line and the icon background switch together. true shows the line and restores
	 * iconBackground; false removes the line with GONE and clears the background, so only the
	 * image remains.
	 */
	public void setHighlighted(boolean show) {
		if (show) {
			
			rootLine.setVisibility(View.VISIBLE);
			iconButton.setBackgroundDrawable(iconBackground);
		} else {
			rootLine.setVisibility(View.GONE);
			iconButton.setBackgroundDrawable(null);
		}
	}
	
	public View getRoot() {
		return root;
	}
	
	public void setRedDotVisible(boolean visible) {
		if (redDot != null) {
			redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	private void bindItem(AssiMessage item) {
		// getIconInfo must return at least two entries: index 0 is the icon name without its
		// extension and index 1 is the title. For example, {"a","b"} loads "a.png" and shows "b".
		// item must be non-null.
		String[] parts = AssiItemUtil.getIconInfo(item.id);
		String iconname = parts[0] + ".png";
		String title = parts[1];
		
		if (iconButton != null) {
			iconButton.setImageDrawable(UiScale.drawable(iconname));
		}
		
		if (titleText != null) {
			titleText.setText(title);
		}
		
	}
	
	/**
	 * Package-private, so only classes in this package can receive bubble clicks; each call passes
	 * the bubble together with its item.
	 */
	interface ClickListener {
		void onItemClick(AssiBubbleView view, AssiMessage item);
	}
}
