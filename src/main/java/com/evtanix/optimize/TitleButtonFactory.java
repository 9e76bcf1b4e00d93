/*
 * Static builders for title-bar views, all resolved through ThemeUtil so colours and drawables
 * follow the current theme. Image views carry their requested drawable id as tag, which shared
 * listeners read to tell buttons apart. The button builders layer background, clickability and
 * listeners on top of the plain text and image builders, and several methods are plain aliases of
 * others.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Builds the views that go into a TitleStruct: title texts, text buttons and image buttons in the
 * title bar's look (themed colours and the titlebar_item_bg background).
 */
public class TitleButtonFactory {

	/** Button type: aligned to the left edge of its slot. */
	public static final int TYPE_LEFT = 2;

	/**
	 * Converts density-independent pixels to whole pixels for this screen; the float result is
	 * truncated, so 8 dp at density 1.5 gives 12 px.
	 */
	private static int dp(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** The centred title text. */
	public static View createTitleView(Context context, String title) {
		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER);
		// The size comes from a dimension resource already in pixels, hence COMPLEX_UNIT_PX rather
		// than sp.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.titlebar_title_size));
		tv.setTextColor(ThemeUtil.getColor(context, R.color.titlebar_title_color));
		return tv;
	}

	/** A title made of an image. */
	public static View createTitleView(Context context, int drawableRes) {
		return createImageView(context, drawableRes);
	}

	public static View createTextView(Context context, String title) {
		return createTitleView(context, title);
	}

	public static View createImageView(Context context, int drawableRes) {
		ImageView iv = new ImageView(context);
		// ThemeUtil picks the theme's variant of the drawable, but the tag below keeps the
		// requested id, so listeners compare against the unthemed resource.
		iv.setImageResource(ThemeUtil.getDrawableRes(context, drawableRes));
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setPadding(dp(context, 8), 0, dp(context, 8), 0);
		iv.setTag(Integer.valueOf(drawableRes));
		return iv;
	}

	/** A clickable image with the title bar's pressed background. */
	public static View createImageButton(Context context, int drawableRes) {
		View v = createImageView(context, drawableRes);
		// An ImageView is not clickable by default, so without setClickable the pressed background
		// would not show for a view that has no listener yet.
		v.setBackgroundResource(ThemeUtil.getDrawableRes(context, R.drawable.titlebar_item_bg));
		v.setClickable(true);
		return v;
	}

	public static View createTitleImageButton(Context context, int drawableRes) {
		return createImageButton(context, drawableRes);
	}

	/**
	 * Two image buttons side by side sharing one listener; each button's tag is its drawable id.
	 */
	public static View createImageButtons(Context context, int firstRes, int secondRes, View.OnClickListener listener) {
		// Both buttons get the same listener, which must tell them apart by their tags, as
		// TitleButtonClickListener does.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		View first = createImageButton(context, firstRes);
		View second = createImageButton(context, secondRes);
		first.setOnClickListener(listener);
		second.setOnClickListener(listener);
		layout.addView(first);
		layout.addView(second);
		return layout;
	}

	public static View create(Context context, int firstRes, int secondRes, View.OnClickListener listener) {
		return createImageButtons(context, firstRes, secondRes, listener);
	}

	/** The default buttons: an empty slot that keeps the title centred. */
	public static View create(Context context) {
		return createDefaultRightView(context);
	}

	public static View createDefaultRightView(Context context) {
		// Width is fixed at 48 dp and height matches the parent; the LinearLayout params only take
		// effect inside a LinearLayout.
		View v = new View(context);
		v.setLayoutParams(new LinearLayout.LayoutParams(dp(context, 48), LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	public static View createTextButton(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER);
		// Text buttons use a fixed 15 sp size rather than the title's dimension resource, plus 10
		// dp side padding and the pressed background.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(ThemeUtil.getColor(context, R.color.titlebar_title_color));
		tv.setPadding(dp(context, 10), 0, dp(context, 10), 0);
		tv.setBackgroundResource(ThemeUtil.getDrawableRes(context, R.drawable.titlebar_item_bg));
		tv.setClickable(true);
		return tv;
	}

	/** type TYPE_LEFT aligns the text left, any other value right. */
	public static View createTextButton(Context context, String text, int type, View.OnClickListener listener) {
		TextView tv = (TextView) createTextButton(context, text);
		// Replaces the plain CENTER gravity set by the one-argument builder: vertical centring
		// stays and the horizontal side follows type.
		tv.setGravity(Gravity.CENTER_VERTICAL | (type == TYPE_LEFT ? Gravity.LEFT : Gravity.RIGHT));
		tv.setOnClickListener(listener);
		return tv;
	}

	public static View createButton(Context context, String text, int type, View.OnClickListener listener) {
		return createTextButton(context, text, type, listener);
	}

	public static View createResTextButton(Context context, int textRes) {
		return createTextButton(context, context.getString(textRes));
	}

	/** The back arrow; a click acts as the back key of the hosting activity. */
	public static View createLeftButton(final Context context) {
		View v = createImageButton(context, R.drawable.titlebar_back_normal_img);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The back action needs an Activity; with any other context, such as an
				// application context, the click does nothing.
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
				}
			}
		});
		return v;
	}
}
