/*
 * Keeps a text tab bar and a ViewScroller in step. Choosing a tab moves the scroller to that
 * index, and attaching the scroller or coming to the foreground moves the tab focus to the
 * scroller's current view. Without a scroller, a tab choice changes only the bar.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.TextViewBar;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SelectedChangeListener;
import com.evtanix.optimize.VisibleChangeListener;

/**
 * Tab bar of the news (资讯) page queue: the titles come in through initToolBarModel, and a
 * selected tab scrolls the given ViewScroller to its page.
 */
public class ZhiXunPageQueueNavBar extends TextViewBar implements ComponentLifecycle2,
		VisibleChangeListener, SelectedChangeListener {

	protected ViewScroller viewScroller;

	public ZhiXunPageQueueNavBar(Context context) {
		super(context);
	}

	public ZhiXunPageQueueNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initToolBarModel(String[] titles) {
		setItems(titles);
		// The bar registers itself as its own selection listener here, so initToolBarModel must
		// run before tab choices can move the scroller.
		setSelectedChangeListener(this);
	}

	public void setViewScroller(ViewScroller scroller) {
		viewScroller = scroller;
		if (scroller != null) {
			setButtonFocusByIndex(scroller.getCurrentView());
		}
	}

	@Override
	public void onSelectedChange(int viewId, int oldIndex, int newIndex) {
	}

	@Override
	public void onSelectedIdChange(int index) {
		if (viewScroller != null) {
			// The tab index is used directly as the scroller's view index, so the titles must be
			// in the same order as the scroller's pages.
			viewScroller.setCurrentView(index);
		}
	}

	@Override
	public void onVisibleChange(boolean isVisible) {
		// Uses GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
		setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		if (viewScroller != null) {
			setButtonFocusByIndex(viewScroller.getCurrentView());
		}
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
