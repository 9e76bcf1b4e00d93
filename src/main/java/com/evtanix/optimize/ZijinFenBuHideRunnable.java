/*
 * Makes the panel's top layout invisible. INVISIBLE rather than GONE keeps its space, so the views
 * below do not move; a missing layout is skipped.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialZijinFenBu;

/** Simulated account: the panel's update-time bar is hidden (keeps its space). */
public class ZijinFenBuHideRunnable implements Runnable {

	private final MyTradeCaptialZijinFenBu fenBu;

	public ZijinFenBuHideRunnable(MyTradeCaptialZijinFenBu fenBu) {
		this.fenBu = fenBu;
	}

	@Override
	public void run() {
		if (MyTradeCaptialZijinFenBu.getTopLayout(fenBu) != null) {
			MyTradeCaptialZijinFenBu.getTopLayout(fenBu).setVisibility(View.INVISIBLE);
		}
	}
}
