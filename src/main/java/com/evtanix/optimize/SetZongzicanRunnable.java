/*
 * Sets the total assets view, with no sign colouring.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows the capital card's total assets. */
public class SetZongzicanRunnable extends CapitalTextRunnable {

	private final String value;

	public SetZongzicanRunnable(MyTradeCaptial captial, String value) {
		super(captial);
		this.value = value;
	}

	@Override
	public void run() {
		// False: the assets figure keeps the plain colour.
		setText(R.id.totalasset_value, value, false);
	}
}
