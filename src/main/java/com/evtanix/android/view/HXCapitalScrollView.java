/*
 * Behaves as a plain ScrollView; only the two constructors are declared, so all scrolling comes
 * from the platform class.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 我的资产页的纵向滚动区（资金面板、资产卡片、持仓列表）
 */
public class HXCapitalScrollView extends ScrollView {

	public HXCapitalScrollView(Context context) {
		super(context);
	}

	public HXCapitalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
