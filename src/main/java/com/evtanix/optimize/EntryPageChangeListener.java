/*
 * Keeps EntryList's page indicator in step with the pager by passing it the scrolled position and
 * redrawing the list on every scroll callback.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.EntryList;

public class EntryPageChangeListener implements ViewPager.OnPageChangeListener {

	final EntryList list;

	public EntryPageChangeListener(EntryList entryList) {
		list = entryList;
	}

	public void onPageScrollStateChanged(int i) {
	}

	public void onPageScrolled(int i, float f, int j) {
		EntryList.getPageIndex(list).setCurrentIndex(i);
		list.invalidate();
	}

	public void onPageSelected(int i) {
	}
}
