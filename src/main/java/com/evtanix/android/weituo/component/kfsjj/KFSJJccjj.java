/*
 * An empty LinearLayout whose two constructors pass straight through, so it can be built in code
 * or inflated from XML.
 */
package com.evtanix.android.weituo.component.kfsjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 开放式基金持仓区域（华信持仓页中的容器，页面只查找它，不调用其方法）
 */
public class KFSJJccjj extends LinearLayout {

	public KFSJJccjj(Context context) {
		super(context);
	}

	public KFSJJccjj(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
