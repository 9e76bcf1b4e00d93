package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.BankuaiPage;

/**
 * A row of BankuaiPage opens the sector page (2221) with the row's stock.
 */
public class BankuaiChildClickListener implements ExpandableListView.OnChildClickListener {

	private final BankuaiPage page;

	public BankuaiChildClickListener(BankuaiPage page) {
		this.page = page;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		GroupInfo g = page.groups[groupPosition];
		if (g == null || childPosition >= g.count) {
			return false;
		}
		RequestMessage msg = new RequestMessage(1, 2221);
		RuntimeParam param = new RuntimeParam(1, new StockInfo2(g.getName(childPosition), g.getCode(childPosition)));
		param.lock();
		msg.setParam(param);
		AppHolder.dispatchAction(msg);
		return true;
	}
}
