/*
 * A row of equal-width icon tabs that switches the page shown by a sibling ViewScroller. setResIds
 * rebuilds the icons and marks one as selected. A tap selects the tapped icon and tells the
 * sibling with id queue_scroller to show the page at the same index, so icon order must match page
 * order. The bar hides when told that the bar area is invisible; the other lifecycle calls are
 * empty.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.view.ViewScroller;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.VisibleChangeListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Icon tabs of a PageQueue, one icon per page. Tapping an icon shows that page in the queue's
 * scroller (the sibling R.id.queue_scroller); the selected icon is drawn selected.
 */
public class MultiPageQueueNaviBar extends LinearLayout implements ComponentLifecycle2,
		VisibleChangeListener, View.OnClickListener {

	/**
	 * -1 until setResIds runs; a tap on the icon that is already selected is ignored by comparing
	 * with this value.
	 */
	private int selectedIndex = -1;

	public MultiPageQueueNaviBar(Context context) {
		super(context);
	}

	public MultiPageQueueNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResIds(int[] resIds, int index) {
		removeAllViews();
		// One icon per entry; a 0 id gives an icon without an image that still takes a slot and
		// taps.
		for (int i = 0; i < resIds.length; i++) {
			ImageView icon = new ImageView(getContext());
			if (resIds[i] != 0) {
				icon.setImageResource(resIds[i]);
			}
			icon.setOnClickListener(this);
			addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// This sets the selection without moving the scroller, so the caller should pass the index
		// the scroller already shows.
		select(index);
	}

	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			// An index that matches no child, such as -1, leaves every icon unselected.
			getChildAt(i).setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		// The child index is the page index; a view that is not a child gives -1 and is ignored.
		int index = indexOfChild(v);
		if (index < 0 || index == selectedIndex) {
			return;
		}
		select(index);
		ViewParent parent = getParent();
		if (parent instanceof ViewGroup) {
			// If the scroller is missing from the parent or is not a ViewScroller, only the icon
			// selection changes.
			View scroller = ((ViewGroup) parent).findViewById(R.id.queue_scroller);
			if (scroller instanceof ViewScroller) {
				((ViewScroller) scroller).setCurrentView(index);
			}
		}
	}

	@Override
	public void onVisibleChange(boolean isVisible) {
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
