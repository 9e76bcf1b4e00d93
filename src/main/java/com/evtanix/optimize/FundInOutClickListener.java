/*
 * Click handler that builds an extended request carrying the capital page's base function id as a
 * runtime parameter, then dispatches it through AppHolder.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

/** Fund in/out button (RMB only): opens the bank transfer page inside the trade frame. */
public class FundInOutClickListener implements View.OnClickListener {

	private final WeiTuoChichangPersonalCapital view;

	public FundInOutClickListener(WeiTuoChichangPersonalCapital view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		RequestMessageExt msg = new RequestMessageExt(1, 2607, (byte) 1, 0);
		// The id is read at click time, so any change to the page's base id before the click is
		// picked up.
		msg.setParam(new RuntimeParam(0, Integer.valueOf(WeiTuoChichangPersonalCapital.getBaseFunctionId(view))));
		AppHolder.dispatchAction(msg);
	}
}
