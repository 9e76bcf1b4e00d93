/*
 * Pages EntryList's prebuilt grid views, one GridView per page. Each is added with EntryList's
 * container params when shown and removed by position when dropped.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evtanix.android.component.firstpage.EntryList;

public class EntryPagerAdapter extends PagerAdapter {

	final EntryList list;

	public EntryPagerAdapter(EntryList entryList) {
		list = entryList;
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View) EntryList.getGridViews(list).get(i));
	}

	@Override
	public int getCount() {
		return EntryList.getGridViews(list) != null ? EntryList.getGridViews(
				list).size() : 0;
	}

	public Object instantiateItem(ViewGroup viewgroup, int i) {
		GridView gridview1 = (GridView) EntryList.getGridViews(list).get(i);
		viewgroup.addView(gridview1, EntryList.getContainerParams(list));
		((EntryGridAdapter) gridview1.getAdapter()).notifyDataSetChanged();
		return gridview1;
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
