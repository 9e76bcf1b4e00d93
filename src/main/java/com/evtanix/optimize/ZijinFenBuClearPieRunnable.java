/*
 * Removes every view from the fund distribution panel's pie layout, leaving it empty; if the
 * layout does not exist, nothing happens.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptialZijinFenBu;

/** Empties the fund distribution panel (no data for the account). */
public class ZijinFenBuClearPieRunnable implements Runnable {

	private final MyTradeCaptialZijinFenBu fenBu;

	public ZijinFenBuClearPieRunnable(MyTradeCaptialZijinFenBu fenBu) {
		this.fenBu = fenBu;
	}

	@Override
	public void run() {
		if (MyTradeCaptialZijinFenBu.getPieLayout(fenBu) != null) {
			MyTradeCaptialZijinFenBu.getPieLayout(fenBu).removeAllViews();
		}
	}
}
