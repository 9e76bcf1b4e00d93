package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.GuzhiPage;

/**
 * The group list of GuzhiPage: group headers with a "more" link to the group's full table, stock rows.
 */
public class GuzhiAdapter extends HqGroupAdapter {

	public GuzhiAdapter(GuzhiPage page) {
		super(page, 0, null);
	}

	@Override
	protected void bindRight(View groupView, int groupPosition, boolean isExpanded) {
		((GuzhiPage) page).bindRightClick(groupView, groupPosition, isExpanded);
	}
}
