/*
 * The constructor picks one of two roles: click listener for one fund info item, or item-click
 * listener for the price-alert list. Exactly one of the two fields is set and the other stays
 * null, so each callback only works in the role it was built for.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.CheckPreWarningListView;
import com.evtanix.android.xinan.FinanceJjlcInfoItem;

/**
 * A tap anywhere on a fund info item expands or collapses it, like its arrow button.
 * On the price-alert list (CheckPreWarningListView) a tap on an active alert opens its edit panel.
 */
public class ItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final FinanceJjlcInfoItem item;
	private final CheckPreWarningListView warningList;

	public ItemClickListener(FinanceJjlcInfoItem item) {
		this.item = item;
		this.warningList = null;
	}

	public ItemClickListener(CheckPreWarningListView warningList) {
		this.item = null;
		this.warningList = warningList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		// Clicks are ignored when the listener was built for a fund item or the list is not in
		// mode 1; only after that check are rows cast to WarningItem.
		if (warningList == null || CheckPreWarningListView.getMode(warningList) != 1) {
			return;
		}
		WarningItem w = (WarningItem) parent.getAdapter().getItem(position);
		// Id, position and name are stored on the list before the edit panel is shown.
		CheckPreWarningListView.setSelectedId(warningList, w.getId());
		CheckPreWarningListView.setSelectedPosition(warningList, position);
		CheckPreWarningListView.setSelectedName(warningList, w.getStockInfo());
		CheckPreWarningListView.displayEditPanel(warningList, row, w.getValue());
	}

	@Override
	public void onClick(View v) {
		// Requires the fund-item constructor, since item is set only there.
		item.toggleButton.toggle();
	}
}
