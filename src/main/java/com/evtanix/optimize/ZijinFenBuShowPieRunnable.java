/*
 * Swaps the panel's pie view: the layout is emptied first so that only the new pie remains, and
 * the pie is stretched to fill the layout.
 */
package com.evtanix.optimize;

import android.widget.LinearLayout;

import com.evtanix.android.component.MyTradeCaptialZijinFenBu;
import com.evtanix.android.component.PieView;

/** Replaces the pie in the fund distribution panel by a new one. */
public class ZijinFenBuShowPieRunnable implements Runnable {

	private final MyTradeCaptialZijinFenBu fenBu;
	private final PieView pie;

	public ZijinFenBuShowPieRunnable(MyTradeCaptialZijinFenBu fenBu, PieView pie) {
		this.fenBu = fenBu;
		this.pie = pie;
	}

	@Override
	public void run() {
		LinearLayout layout = MyTradeCaptialZijinFenBu.getPieLayout(fenBu);
		if (layout != null) {
			layout.removeAllViews();
			// The pie must not already have a parent, or addView throws.
			layout.addView(pie, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
