/*
 * Serves a fixed list of views to a pager: each page's key object is the view itself, which is
 * added to the container when requested and removed when destroyed.
 */
package com.evtanix.optimize;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pager over a list of ready views (the XiNan home page's function pages). */
public class PagesAdapter extends PagerAdapter {

	private final List views;

	public PagesAdapter(Object owner, List views, Object unused) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity test, because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = (View) views.get(position);
		// A view that already has a parent is returned without being added again, which avoids a
		// second addView of the same view.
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
