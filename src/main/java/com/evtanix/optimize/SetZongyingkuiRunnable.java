/*
 * Sets the total profit-and-loss view, with sign colouring.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows the capital card's total profit and loss. */
public class SetZongyingkuiRunnable extends CapitalTextRunnable {

	private final String value;

	public SetZongyingkuiRunnable(MyTradeCaptial captial, String value) {
		super(captial);
		this.value = value;
	}

	@Override
	public void run() {
		// True: the text is coloured by its sign.
		setText(R.id.totallosewin_value, value, true);
	}
}
