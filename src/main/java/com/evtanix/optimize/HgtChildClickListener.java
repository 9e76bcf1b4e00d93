package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.HGTPage;

/**
 * A row of HGTPage opens the HGT stock page (2327) with the row's stock.
 */
public class HgtChildClickListener implements ExpandableListView.OnChildClickListener {

	private final HGTPage page;

	public HgtChildClickListener(HGTPage page) {
		this.page = page;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		GroupInfo g = page.groups[groupPosition];
		if (g == null || childPosition >= g.count) {
			return false;
		}
		RequestMessage msg = new RequestMessage(1, 2327);
		RuntimeParam param = new RuntimeParam(1, new StockInfo2(g.getName(childPosition), g.getCode(childPosition)));
		param.lock();
		msg.setParam(param);
		AppHolder.dispatchAction(msg);
		return true;
	}
}
