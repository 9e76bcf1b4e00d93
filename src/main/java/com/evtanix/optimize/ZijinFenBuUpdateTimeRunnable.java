/*
 * Copies the update-time text held by the panel into its update-time view; if the view is absent,
 * nothing happens.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptialZijinFenBu;

/** Shows the formatted update time the panel holds. */
public class ZijinFenBuUpdateTimeRunnable implements Runnable {

	private final MyTradeCaptialZijinFenBu fenBu;

	public ZijinFenBuUpdateTimeRunnable(MyTradeCaptialZijinFenBu fenBu) {
		this.fenBu = fenBu;
	}

	@Override
	public void run() {
		if (MyTradeCaptialZijinFenBu.getUpdateTimeView(fenBu) != null) {
			MyTradeCaptialZijinFenBu.getUpdateTimeView(fenBu).setText(MyTradeCaptialZijinFenBu.getUpdateTime(fenBu));
		}
	}
}
