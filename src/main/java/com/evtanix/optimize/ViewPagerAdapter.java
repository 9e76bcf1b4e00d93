/*
 * Shows a fixed array of views in a ViewPager. The page count is the length of the leading run of
 * non-null entries. Each view is also its own page key, so isViewFromObject compares by identity.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a pager given as an array of views; empty slots are not counted (the array may be
 * filled after the adapter is made, then notifyDataSetChanged is called).
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final Object owner;
	private final View[] views;

	public ViewPagerAdapter(Object owner, View[] views) {
		this.owner = owner;
		this.views = views;
	}

	@Override
	public int getCount() {
		int n = 0;
		// Counting stops at the first null: e.g. [a, null, c] gives 1, so c is not shown until the
		// gap is filled.
		while (views != null && n < views.length && views[n] != null) {
			n++;
		}
		return n;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views[position];
		// A view that already has a parent is not added again, which avoids addView's exception
		// for a child that already has a parent.
		if (v.getParent() == null) {
			container.addView(v);
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
