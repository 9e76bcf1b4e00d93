/*
 * Sets the usable funds view, with no sign colouring.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows the capital card's usable funds (资金余额). */
public class SetZjyeRunnable extends CapitalTextRunnable {

	private final String value;

	public SetZjyeRunnable(MyTradeCaptial captial, String value) {
		super(captial);
		this.value = value;
	}

	@Override
	public void run() {
		// False here: a funds figure keeps the plain colour.
		setText(R.id.canuse_value, value, false);
	}
}
