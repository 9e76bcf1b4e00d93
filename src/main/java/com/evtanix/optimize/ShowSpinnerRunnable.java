/*
 * Writes one of the options into the field's spinner_view text and records the chosen index on the
 * page through setSpinnerIndex.
 */
package com.evtanix.optimize;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows the chosen transfer type in its drop-down field. */
public class ShowSpinnerRunnable implements Runnable {

	private final TransactionZxqygzStock page;
	private final String[] options;
	private final RelativeLayout field;
	private final int choose;

	public ShowSpinnerRunnable(TransactionZxqygzStock page, String[] options, RelativeLayout field, int choose) {
		this.page = page;
		this.options = options;
		this.field = field;
		this.choose = choose;
	}

	@Override
	public void run() {
		// With no options, nothing is shown and the page's index is left unchanged.
		if (options.length == 0) {
			return;
		}
		// An out-of-range choice falls back to the first option: choose 5 with three options shows
		// options[0] and stores 0.
		int i = choose >= 0 && choose < options.length ? choose : 0;
		TextView tv = (TextView) field.findViewById(R.id.spinner_view);
		if (tv != null) {
			tv.setText(options[i]);
		}
		TransactionZxqygzStock.setSpinnerIndex(page, i);
	}
}
