package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HGTPage;

/**
 * "More" of the HGT group: the HGT stock table (2324) for market 31.
 */
public class HgtRightClickListener implements View.OnClickListener {

	private final HGTPage page;

	public HgtRightClickListener(HGTPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		RequestMessage msg = new RequestMessage(1, 2324);
		msg.setParam(new RuntimeParam(40, Integer.valueOf(31)));
		AppHolder.dispatchAction(msg);
	}
}
