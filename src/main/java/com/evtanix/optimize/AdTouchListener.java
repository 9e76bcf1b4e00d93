/*
 * Touch hook on the ad pager. Down and move remove the pending carousel task; up and cancel remove
 * it and then call iteratorviews.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.NewsTouTiaoAdsView;

/**
 * 手指按在广告上时停止轮播, 抬起后重新开始
 */
public class AdTouchListener implements View.OnTouchListener {
	private final NewsTouTiaoAdsView view;

	public AdTouchListener(NewsTouTiaoAdsView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer index, so multi-touch events fall into the same cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			view.removeTask();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.removeTask();
			view.iteratorviews();
			break;
		}
		// Returning false leaves the event to the pager, so swiping still works.
		return false;
	}
}
