/*
 * Opens a frame for the stock in a clicked row of an expandable market page. The row's name and
 * code go into a locked runtime parameter on a request for the frame id, and subclasses choose
 * that id through the protected constructor.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.BankuaiPage;
import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * A row of BankuaiPage opens the sector page (2221) with the row's stock; a row of another expandable
 * market page opens the frame its listener names (HgtChildClickListener).
 */
public class BankuaiChildClickListener implements ExpandableListView.OnChildClickListener {

	private final ExpandablePage page;
	private final int frameId;

	public BankuaiChildClickListener(BankuaiPage page) {
		this(page, 2221);
	}

	protected BankuaiChildClickListener(ExpandablePage page, int frameId) {
		this.page = page;
		this.frameId = frameId;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		GroupInfo g = page.groups[groupPosition];
		// For a missing group, or a row past the group's count, it returns false so the list
		// handles the click.
		if (g == null || childPosition >= g.count) {
			return false;
		}
		RequestMessage msg = new RequestMessage(1, frameId);
		RuntimeParam param = new RuntimeParam(1, new StockInfo2(g.getName(childPosition), g.getCode(childPosition)));
		// The parameter is locked before it is attached to the message.
		param.lock();
		msg.setParam(param);
		AppHolder.dispatchAction(msg);
		return true;
	}
}
