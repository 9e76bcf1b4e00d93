/*
 * Supplies an expandable list with four groups, each holding a single child: a panel inflated from
 * one shared layout. Each panel is inflated once, bound to the page through the QitaPage helper
 * for its group, then trimmed to its group's buttons by hiding every direct child whose id is not
 * in that group's row of GROUP_BUTTONS. Panels are cached in an array indexed by group position,
 * so convertView is ignored and the same view comes back on every call.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.hangqing.QitaPage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * The other-markets page: four groups (沪深市场, 基金, 债券, 期货外汇港美股), each with one child, its
 * panel of market buttons (from component_qitapage_items, showing only that group's buttons).
 */
public class QitaPageAdapter extends HqGroupAdapter {

	/**
	 * Row i lists the button ids that stay visible in group i's panel, so the row order must
	 * follow the switch in getChildView (0 index, 1 fund, 2 security, 3 and beyond futures).
	 */
	private static final int[][] GROUP_BUTTONS = {
			{ R.id.saza, R.id.sazb, R.id.shza, R.id.shzb, R.id.zxb, R.id.cyb, R.id.sba, R.id.sbb, R.id.gzgp, R.id.fxjs,
					R.id.tszl },
			{ R.id.thsajj, R.id.fbjj, R.id.sazjj, R.id.shjj, R.id.attention },
			{ R.id.hszq, R.id.sazzq, R.id.shzzq },
			{ R.id.gnqh, R.id.gwqh, R.id.wh, R.id.gg, R.id.mg } };

	private final QitaPage qitaPage;
	private final View[] panels = new View[GROUP_BUTTONS.length];

	public QitaPageAdapter(QitaPage page, LayoutInflater inflater) {
		// 4 equals GROUP_BUTTONS.length, which also sizes panels; a group position above 3 would
		// overflow that array.
		super(page, 4, inflater);
		this.qitaPage = page;
	}

	/** the panels have no "more" area */
	@Override
	protected void bindRight(View groupView, int groupPosition, boolean isExpanded) {
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/** Each panel is built once: its buttons are bound to the page and the other groups' hidden. */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (panels[groupPosition] == null) {
			ViewGroup panel = (ViewGroup) inflater.inflate(R.layout.component_qitapage_items, parent, false);
			switch (groupPosition) {
			case 0:
				QitaPage.bindIndexViewsFor(qitaPage, panel);
				break;
			case 1:
				QitaPage.bindFundViewsFor(qitaPage, panel);
				break;
			case 2:
				QitaPage.bindSecurityViewsFor(qitaPage, panel);
				break;
			default:
				QitaPage.bindFuturesViewsFor(qitaPage, panel);
				break;
			}
			// Only direct children are tested, so a button nested inside another child layout is
			// shown or hidden together with that container.
			for (int i = 0; i < panel.getChildCount(); i++) {
				View child = panel.getChildAt(i);
				if (!contains(GROUP_BUTTONS[groupPosition], child.getId())) {
					child.setVisibility(View.GONE);
				}
			}
			panels[groupPosition] = panel;
		}
		return panels[groupPosition];
	}

	private static boolean contains(int[] ids, int id) {
		for (int i : ids) {
			if (i == id) {
				return true;
			}
		}
		return false;
	}
}
