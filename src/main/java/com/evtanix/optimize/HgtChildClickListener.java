package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HGTPage;

/**
 * A row of HGTPage opens the HGT stock page (2327) with the row's stock.
 */
public class HgtChildClickListener extends BankuaiChildClickListener {

	public HgtChildClickListener(HGTPage page) {
		super(page, 2327);
	}
}
