/*
 * Adds no behaviour of its own: both constructors pass straight to ZhiXunPageQueueNavBar, so these
 * tabs work exactly like that bar and differ only in class.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab bar of the market (行情) page queue; it works as the news tab bar.
 */
public class HangQingPageQueueNavBar extends ZhiXunPageQueueNavBar {

	public HangQingPageQueueNavBar(Context context) {
		super(context);
	}

	public HangQingPageQueueNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
