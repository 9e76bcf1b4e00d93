/*
 * A ScrollView that on every measure sets the height of its child fenshi to the offered height, or
 * to 40 less when the current account's flags enable function 12.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.UserAccount;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FenShiInit extends ScrollView {
	private View fenshiView = null;
	public FenShiInit(Context context) {
		super(context);
	}

	public FenShiInit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FenShiInit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		fenshiView = findViewById(R.id.fenshi);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This is the size part of the height spec in pixels, with no padding taken off.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fenshiView
				.getLayoutParams();
		fenshiView.requestLayout();
		boolean isOpenMinTrendCjlList = isFlagEnabled(12);
			if (!isOpenMinTrendCjlList) {
				params.height = height;
			} else {
				height -= 40;
				params.height = height;
			}
	}
	private boolean isFlagEnabled(int funcflag) {
		// 数组下标和权限标示一致
		if (funcflag >= 0) {
			// Index n is enabled only when the flag string has more than n characters and
			// character n is '1'; "0000000000001" enables 12, and a missing account or flags, or a
			// negative index, gives false.
			final int len = funcflag + 1;
			String flag = null;
			UserAccount usps = AppHolder
					.getUserAccount();
			if (usps != null) {
				flag = usps.getFlags();
			}
			int strLen = 0;
			if (flag != null) {
				strLen = flag.length();
			}
			if (strLen >= len) {
				if (flag.charAt(funcflag) == '1') {
					return true;
				}
			}
		}
		return false;
	}
}
