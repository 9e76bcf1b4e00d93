/*
 * Expandable list adapter that reads ExpandablePage.groups on every call. Groups come from that
 * array and children from each GroupInfo's rows. The page binds each header and the subclass binds
 * its "more" area. GroupUpdateRunnable fills slots and calls notifyDataSetChanged, so the array is
 * the state shared between the loaders and this adapter.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * The list of a market page: one group header per GroupInfo (title from HqConstants.LABELS of the
 * page), one row per stock of the group: name with the code below, then the other fields.
 */
public abstract class HqGroupAdapter extends BaseExpandableListAdapter {

	protected final ExpandablePage page;
	/**
	 * Passed with each group position to page.bindHeader.
	 */
	private final int pageIndex;
	protected final LayoutInflater inflater;

	protected HqGroupAdapter(ExpandablePage page, int pageIndex, LayoutInflater inflater) {
		this.page = page;
		this.pageIndex = pageIndex;
		// A null inflater falls back to one from the page's context; GuzhiAdapter passes null.
		this.inflater = inflater != null ? inflater : LayoutInflater.from(page.getContext());
	}

	/** the group's "more" area: opens the group's full table */
	protected abstract void bindRight(View groupView, int groupPosition, boolean isExpanded);

	@Override
	public int getGroupCount() {
		return page.groups == null ? 0 : page.groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		GroupInfo g = page.groups[groupPosition];
		// A slot not yet filled by its loader is null and shows as a header with no rows.
		return g == null ? 0 : g.count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return page.groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every child returns the whole GroupInfo; getChildView picks the row by childPosition.
		return page.groups[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : inflater.inflate(R.layout.component_expandablepage_group, parent, false);
		page.bindHeader(v, pageIndex, groupPosition, isExpanded);
		bindRight(v, groupPosition, isExpanded);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		GroupInfo g = page.groups[groupPosition];
		// The code is the last value and shares the first cell with the name, so n values give n-1
		// cells. E.g. GUZHI_FIELDS' 5 values give 4 cells: name with code, then values 1 to 3.
		int columns = g.values[childPosition].length - 1;
		// A recycled view is reused only if it is a LinearLayout with exactly that many cells;
		// otherwise the row is rebuilt.
		LinearLayout row = convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns
				? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(page.getContext());
			for (int i = 0; i < columns; i++) {
				TextView cell = new TextView(page.getContext());
				cell.setGravity(i == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
				// Width 0 with weight 1 splits the row into equal columns.
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		row.setBackgroundColor(page.getResources().getColor(android.R.color.transparent));
		for (int i = 0; i < columns; i++) {
			TextView cell = (TextView) row.getChildAt(i);
			if (i == 0) {
				cell.setText(g.getName(childPosition) + "\n" + g.getCode(childPosition));
				// The name cell uses the page's dark text colour; the other cells map the group's
				// colour codes through AppUtils.getColor.
				cell.setTextColor(page.textDarkColor);
			} else {
				cell.setText(g.values[childPosition][i]);
				cell.setTextColor(AppUtils.getColor(g.colors[childPosition][i], page.getContext()));
			}
		}
		return row;
	}
}
