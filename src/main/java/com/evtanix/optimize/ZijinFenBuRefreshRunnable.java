/*
 * Invalidates each child of the pie layout so it redraws with the current data or theme without
 * rebuilding the pie; a missing layout is skipped.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptialZijinFenBu;

/** Redraws the fund distribution pie now shown (after a theme change or coming back). */
public class ZijinFenBuRefreshRunnable implements Runnable {

	private final MyTradeCaptialZijinFenBu fenBu;

	public ZijinFenBuRefreshRunnable(MyTradeCaptialZijinFenBu fenBu) {
		this.fenBu = fenBu;
	}

	@Override
	public void run() {
		if (MyTradeCaptialZijinFenBu.getPieLayout(fenBu) != null) {
			for (int i = 0; i < MyTradeCaptialZijinFenBu.getPieLayout(fenBu).getChildCount(); i++) {
				MyTradeCaptialZijinFenBu.getPieLayout(fenBu).getChildAt(i).invalidate();
			}
		}
	}
}
