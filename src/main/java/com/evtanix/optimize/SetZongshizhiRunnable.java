/*
 * Sets the total market value view, with no sign colouring.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows the capital card's total market value. */
public class SetZongshizhiRunnable extends CapitalTextRunnable {

	private final String value;

	public SetZongshizhiRunnable(MyTradeCaptial captial, String value) {
		super(captial);
		this.value = value;
	}

	@Override
	public void run() {
		// False: a market value is shown in the plain colour.
		setText(R.id.totalworth_value, value, false);
	}
}
