package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.GuzhiPage;

/**
 * "More" of an index group: group 0 opens the domestic index table (2202, ctrl 4057), group 1 the
 * other indices (2202, ctrl 4058), group 2 the Hong Kong table (2276, ctrl 4079).
 */
public class GuzhiRightClickListener implements View.OnClickListener {

	private final GuzhiPage page;
	private final int groupPosition;

	public GuzhiRightClickListener(GuzhiPage page, int groupPosition) {
		this.page = page;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		int frame = groupPosition == 2 ? 2276 : 2202;
		int ctrl = groupPosition == 0 ? 4057 : groupPosition == 1 ? 4058 : 4079;
		RequestMessage msg = new RequestMessage(1, frame);
		msg.setParam(new RuntimeParam(40, Integer.valueOf(ctrl)));
		AppHolder.dispatchAction(msg);
	}
}
