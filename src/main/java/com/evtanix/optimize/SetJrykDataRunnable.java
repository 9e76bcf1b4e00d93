/*
 * Sets today's profit value and percent on the profit panel, asking sign colouring for both.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCapitalYK;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows today's profit and loss and its percentage on the profit panel, coloured by sign. */
public class SetJrykDataRunnable extends CapitalTextRunnable {

	private final String value;
	private final String percent;

	public SetJrykDataRunnable(MyTradeCapitalYK yk, String value, String percent) {
		super(yk);
		this.value = value;
		this.percent = percent;
	}

	@Override
	public void run() {
		// The value and the percent are coloured separately, each by its own text.
		setText(R.id.yk_value, value, true);
		setText(R.id.yk_percent, percent, true);
	}
}
