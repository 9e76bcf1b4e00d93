package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * A group header collapses or expands its group only where the page shows the expand button;
 * elsewhere the groups stay open.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	private final ExpandablePage page;

	public GroupClickListener(ExpandablePage page) {
		this.page = page;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (!page.isExpandButtonVisible()) {
			return true;
		}
		page.adapter.notifyDataSetChanged();
		return false;
	}
}
