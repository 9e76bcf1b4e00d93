/*
 * Feeds a ViewPager with the ad views held by an AdsYunYing. The list is re-read through
 * getDisplayViews on every call, so the pager always sees the current list. Each page object is
 * the view itself: it is added to the container when created and removed when destroyed.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.firstpage.AdsYunYing;

public class AdsPagerAdapter extends PagerAdapter {

	final AdsYunYing ads;

	public AdsPagerAdapter(AdsYunYing ads1) {
		ads = ads1;
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		if (obj != null && (obj instanceof View))
			viewgroup.removeView((View) obj);
	}

	@Override
	public int getCount() {
		return AdsYunYing.getDisplayViews(ads) != null ? AdsYunYing
				.getDisplayViews(ads).size() : 0;
	}

	// POSITION_NONE: pages are always re-created on notifyDataSetChanged
	public int getItemPosition(Object obj) {
		return -2;
	}

	/**
	 * If the list is missing or the position is past its end, nothing is added and null is
	 * returned.
	 */
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		Object view = null;
		if (AdsYunYing.getDisplayViews(ads) != null
				&& AdsYunYing.getDisplayViews(ads).size() > i) {
			viewgroup.addView((View) AdsYunYing.getDisplayViews(ads).get(i));
			view = AdsYunYing.getDisplayViews(ads).get(i);
		}
		return view;
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
