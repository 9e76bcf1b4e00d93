/*
 * Text tabs built on TextViewBar that switch the page of a sibling ViewScroller. setTitles fills
 * the tabs and focuses the starting one. After that, each selection reaches onSelectedIdChange,
 * which shows the page with the same index in the view with id queue_scroller. The bar follows the
 * visibility of the bar area; the other callbacks are empty.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;

import com.evtanix.android.view.TextViewBar;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SelectedChangeListener;
import com.evtanix.optimize.VisibleChangeListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Text tabs of a PageQueue, one per page. Selecting a tab shows that page in the queue's
 * scroller (the sibling R.id.queue_scroller); the bar hides with the queue's bar area.
 */
public class SimplePageQueueNaviBar extends TextViewBar implements ComponentLifecycle2,
		VisibleChangeListener, SelectedChangeListener {

	public SimplePageQueueNaviBar(Context context) {
		super(context);
	}

	public SimplePageQueueNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitles(String[] titles, int index) {
		setItems(titles);
		// The listener is removed while the starting tab is focused, so any callback from that
		// focus does not move the scroller; it is set again for later selections.
		setSelectedChangeListener(null);
		setButtonFocusByIndex(index);
		setSelectedChangeListener(this);
	}

	@Override
	public void onSelectedChange(int viewId, int oldIndex, int newIndex) {
	}

	@Override
	public void onSelectedIdChange(int index) {
		ViewParent parent = getParent();
		if (parent instanceof ViewGroup) {
			// Looked up on every selection; if it is absent or not a ViewScroller, only the tab
			// changes.
			View scroller = ((ViewGroup) parent).findViewById(R.id.queue_scroller);
			if (scroller instanceof ViewScroller) {
				((ViewScroller) scroller).setCurrentView(index);
			}
		}
	}

	@Override
	public void onVisibleChange(boolean isVisible) {
		// GONE rather than INVISIBLE, so the bar gives up its space.
		setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}
}
