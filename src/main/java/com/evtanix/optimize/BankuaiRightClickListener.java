/*
 * Opens the sector table for one group, with the control value taken from the group's position.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.BankuaiPage;

/**
 * "More" of a sector group: the sector table (2204) with ctrl 4081 (industries) or 4082 (concepts).
 */
public class BankuaiRightClickListener implements View.OnClickListener {

	private final BankuaiPage page;
	private final int groupPosition;

	public BankuaiRightClickListener(BankuaiPage page, int groupPosition) {
		this.page = page;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		RequestMessage msg = new RequestMessage(1, 2204);
		// Position 0 gives 4081 and position 1 gives 4082; the value goes in a runtime parameter
		// of type 40.
		msg.setParam(new RuntimeParam(40, Integer.valueOf(4081 + groupPosition)));
		AppHolder.dispatchAction(msg);
	}
}
