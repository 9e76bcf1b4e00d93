/*
 * Title bar with three LinearLayout slots (left, middle, right) looked up from the inflated layout
 * in onFinishInflate, which must run before any setTitleBarStruct call. setTitleBarStruct either
 * fills the slots with a default back button and title, or, given a TitleStruct, hides the whole
 * bar or adds only the pieces the struct marks as shown, preferring the struct's own views over
 * the lazily built defaults. The bar registers itself with ThemeUtil so theme changes repaint the
 * default back button and title color. The back button's BackClickListener receives this bar and
 * reads the back action listener through the static getter.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BackActionListener;
import com.evtanix.optimize.BackClickListener;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class TitleBar extends RelativeLayout implements ThemeChangeListener {

	/**
	 * 标题工具条唯一标识
	 */
	public static final String CBAS_ID = "9003";

	/**
	 * Default back button, built once on first need and reused across calls so its listener and
	 * tag stay attached.
	 */
	private ImageView backButton = null;

	/**
	 * Default title view, reused; only its text changes per call.
	 */
	private TextView titleView = null;

	private LinearLayout leftContainer = null;
	private LinearLayout middleContainer = null;
	private LinearLayout rightContainer = null;

	private BackActionListener backActionListener = null;

	/**
	 * One shared wrap-content params object given to every custom view supplied by a TitleStruct.
	 */
	private LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	public TitleBar(Context context) {
		super(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Uses the struct's left button when it has one; otherwise the default back button, tagged
	 * "1000" and wired to a BackClickListener holding this bar. A null struct always yields the
	 * default.
	 */
	private View getBackView(TitleStruct struct) {
		View backView = null;
		if (struct != null) {
			backView = struct.getLeftButton();
		}

		if (backView == null) {
			if (backButton == null) {
				backButton = (ImageView) TitleButtonFactory.createImageView(getContext(),
						R.drawable.titlebar_back_normal_img);
				backButton.setOnClickListener(new BackClickListener(this));
				backButton.setTag("1000");
			}
			backView = backButton;
		} else {
			backView.setLayoutParams(containerParams);
		}
		return backView;
	}

	/**
	 * Static accessor so BackClickListener, which holds only the bar, can reach its back action
	 * listener; returns null when none is set.
	 */
	public static BackActionListener getBackActionListener(TitleBar titleBar) {
		return titleBar.backActionListener;
	}

	/**
	 * Background and image are reloaded through ThemeUtil for the current theme mode; does nothing
	 * until the back button exists.
	 */
	private void updateBackButtonTheme() {
		if (backButton != null) {
			backButton.setBackgroundResource(ThemeUtil.getThemeResId(getContext(),
					R.drawable.titlebar_item_bg));
			backButton.setImageBitmap(ThemeUtil.getThemeBitmap(getContext(),
					ThemeUtil.getThemeMode(),
					R.drawable.titlebar_back_normal_img));
		}
	}

	/**
	 * The struct must be non-null here; all three slots are cleared first so repeated calls do not
	 * stack views. The back and title views are built even when the struct hides them.
	 */
	private void applyStruct(TitleStruct struct, String title) {

		leftContainer.removeAllViews();
		middleContainer.removeAllViews();
		rightContainer.removeAllViews();

		String titleText = title == null ? "" : title;

		View back = getBackView(struct);
		View title_view = getTitleView(struct, titleText);

		View right = struct.getRightButton();

		/*
		 * 只有设置显示后才会添加进控件中显示
		 */

		if (struct.isShowLeft()) {
			leftContainer.addView(back);
		}

		if (struct.isShowTitle()) {
			middleContainer.addView(title_view);
		}
		// A missing right button is skipped whatever isShowRight says.
		if (right != null) {
			if (struct.isShowRight()) {
				rightContainer.addView(right);
			}
		}
	}

	/**
	 * Mirrors getBackView: the default title is tagged "1001" and colored from the theme when
	 * first created, then only retitled.
	 */
	private View getTitleView(TitleStruct struct, String title) {

		View title_view = null;

		if (struct != null) {
			title_view = struct.getTitleView();
		}

		if (title_view == null) {

			if (titleView == null) {
				titleView = (TextView) TitleButtonFactory.createTextView(getContext(),
						title);
				updateTitleColor();
				titleView.setTag("1001");
			}

			titleView.setText(title);
			title_view = titleView;
		} else {
			title_view.setLayoutParams(containerParams);
		}

		return title_view;
	}

	private void updateTitleColor() {
		if (titleView != null) {
			titleView.setTextColor(ThemeUtil.getThemeColor(getContext(),
					R.color.titlebar_title_color));
		}
	}

	/**
	 * Used for a null struct: clears the slots and shows the default back button and title,
	 * leaving the right slot empty.
	 */
	private void setDefaultTitle(String title) {

		leftContainer.removeAllViews();
		middleContainer.removeAllViews();
		rightContainer.removeAllViews();

		String titleText = title == null ? "" : title;

		View back = getBackView(null);
		View title_view = getTitleView(null, titleText);

		leftContainer.addView(back);
		middleContainer.addView(title_view);
	}

	@Override
	public void notifyThemeChanged() {
		updateBackButtonTheme();
		updateTitleColor();
		// 不去更新右边的按钮
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftContainer = (LinearLayout) findViewById(R.id.title_bar_left_container);
		middleContainer = (LinearLayout) findViewById(R.id.title_bar_middle_container);
		rightContainer = (LinearLayout) findViewById(R.id.title_bar_right_container);

		// Registration is what lets notifyThemeChanged run on theme switches.
		ThemeUtil.registerObserver(this);
	}

	public void removeOnBackActionOnTopListener() {
		// Same as passing null to setOnBackActionOnTopListener.
		setOnBackActionOnTopListener(null);
	}

	public void setBGBitmapRes(int resid) {
		// The resource id is mapped through ThemeUtil for the current theme, unlike
		// setTitleBarBackGround, which applies resId as is.
		this.setBackgroundResource(ThemeUtil.getThemeResId(getContext(), resid));
	}

	public void setOnBackActionOnTopListener(BackActionListener backListener) {
		this.backActionListener = backListener;
	}

	public void setTitleBarBackGround(int resId) {
		this.setBackgroundResource(resId);
	}

	public void setTitleBarStruct(TitleStruct struct, String title) {
		// A null struct still makes the bar visible with default content; a struct marked
		// invisible hides it with GONE and leaves the slots untouched.
		if (struct == null) {
			this.setVisibility(View.VISIBLE);
			setDefaultTitle(title);
		} else {
			if (struct.isVisible())
				this.setVisibility(View.VISIBLE);
			else {
				this.setVisibility(View.GONE);
				return;
			}
			applyStruct(struct, title);
		}
	}
}
