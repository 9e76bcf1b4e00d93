/*
 * Holds the sun, moon and background views of the day/night switch overlay, together with the
 * progress, step and handler state used by its animation, and exposes them through static
 * accessors. FirstPage passes in its navigation bar through setCustomView. That call binds a
 * DayNightClickListener to the bar's switch button, with this layout as its target. Views are
 * looked up in onFinishInflate, so the view getters return null before inflation.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.DayNightClickListener;
import com.evtanix.optimize.AppHolder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FirstPageSwitchAdyNightAnimation extends RelativeLayout {
	private FirstPageNaviBar naviBar;
	private View bgView;
	private ImageView sunImage, moonImage;
	/**
	 * Both progress values start at 0 and are changed only through the static setters.
	 */
	private float progressX = 0.0f, progressY = 0.0f;
	/**
	 * Half the sun icon's width in pixels, read once at inflation.
	 */
	private float sunHalfWidth;
	private final int animDuration = 1000;
	private int animStep;
	/**
	 * Created with the constructing thread's looper, which for an inflated view is the UI thread.
	 */
	private Handler handler = new Handler();

	public FirstPageSwitchAdyNightAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each setter returns the value it stores.
	 */
	public static float setProgressX(FirstPageSwitchAdyNightAnimation animation, float progressX) {
		animation.progressX = progressX;
		return progressX;
	}

	public static int setAnimStep(FirstPageSwitchAdyNightAnimation animation, int animStep) {
		animation.animStep = animStep;
		return animStep;
	}

	public static ImageView getSunImage(FirstPageSwitchAdyNightAnimation animation) {
		return animation.sunImage;
	}

	public static float setProgressY(FirstPageSwitchAdyNightAnimation animation, float progressY) {
		animation.progressY = progressY;
		return progressY;
	}

	public static ImageView getMoonImage(FirstPageSwitchAdyNightAnimation animation) {
		return animation.moonImage;
	}

	public static float getSunHalfWidth(FirstPageSwitchAdyNightAnimation animation) {
		return animation.sunHalfWidth;
	}

	public static float getProgressX(FirstPageSwitchAdyNightAnimation animation) {
		return animation.progressX;
	}

	public static float getProgressY(FirstPageSwitchAdyNightAnimation animation) {
		return animation.progressY;
	}

	public static View getBgView(FirstPageSwitchAdyNightAnimation animation) {
		return animation.bgView;
	}

	public static Handler getAnimHandler(FirstPageSwitchAdyNightAnimation animation) {
		return animation.handler;
	}

	public static int getAnimStep(FirstPageSwitchAdyNightAnimation animation) {
		return animation.animStep;
	}

	public FirstPageNaviBar getCustomView() {
		return naviBar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sunImage = (ImageView) findViewById(R.id.switch_daynight_sun);
		moonImage = (ImageView) findViewById(R.id.switch_daynight_moon);
		// For example, a 40px sun dimension gives 20.0.
		sunHalfWidth = getContext().getResources().getDimension(R.dimen.firstpage_sun_width) / 2;
		bgView = findViewById(R.id.switch_daynight_bg);
	}

	public void sendCbasData(String info) {
		CbasReporter cbasSender = AppHolder.getCbasReporter();
		// Reporting is skipped when no reporter is available.
		if (cbasSender != null)
			cbasSender.reportEvent(info, 1, CbasReporter.getCbasTimestamp());

	}

	public void setCustomView(FirstPageNaviBar naviBar) {
		this.naviBar = naviBar;
		// The click binding looks up the switch button immediately, so the bar passed in must
		// contain it.
		bindDayNightClick();
	}

	private void bindDayNightClick() {
		ImageView button = (ImageView) naviBar.findViewById(R.id.switch_day_night);
		button.setOnClickListener(new DayNightClickListener(this, button));
	}
}
