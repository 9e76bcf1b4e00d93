package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.huaxin.HxLccc;

/**
 * A tap on the top bar of the wealth holdings shows or hides the summary below it.
 */
public class HxLcccTopClickListener implements View.OnClickListener {

	private final HxLccc owner;

	public HxLcccTopClickListener(HxLccc owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.middleLayout != null) {
			owner.middleLayout.setVisibility(owner.middleLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}
