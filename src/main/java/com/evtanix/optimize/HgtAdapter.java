package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.android.component.hangqing.HGTPage;

/**
 * The group list of HGTPage: group headers with a "more" link to the group's full table, stock rows.
 */
public class HgtAdapter extends HqGroupAdapter {

	public HgtAdapter(HGTPage page, LayoutInflater inflater) {
		super(page, 3, inflater);
	}

	@Override
	protected void bindRight(View groupView, int groupPosition, boolean isExpanded) {
		((HGTPage) page).bindRightClick(groupView, groupPosition, isExpanded);
	}
}
