/*
 * Centres a single white TextView showing the app_name string at 18 sp; the only constructor is
 * the one used when inflating from a layout.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Title bar of a broker's home page (XiNan): the app name, centred. */
public class FirstPageNaviBarQS extends LinearLayout {

	public FirstPageNaviBarQS(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TextView title = new TextView(context);
		title.setText(R.string.app_name);
		title.setTextColor(0xFFFFFFFF);
		title.setTextSize(18);
		addView(title);
	}
}
