package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.xinan.FinanceJjlcInfoItem;

/**
 * A tap anywhere on a fund info item expands or collapses it, like its arrow button.
 */
public class ItemClickListener implements View.OnClickListener {

	private final FinanceJjlcInfoItem item;

	public ItemClickListener(FinanceJjlcInfoItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.toggleButton.toggle();
	}
}
