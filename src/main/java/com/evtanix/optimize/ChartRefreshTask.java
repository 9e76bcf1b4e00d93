/*
 * A Runnable, so it can be posted to the UI thread; it swaps the trend item's detail content for a
 * freshly built chart that fills the width and is 200dp tall.
 */
package com.evtanix.optimize;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.android.xinan.FinacanceJjlcTrendInfoItem;

/**
 * Shows the trend item's newly built chart in its detail area, in place of the old one.
 */
public class ChartRefreshTask implements Runnable {

	private final FinacanceJjlcTrendInfoItem item;

	public ChartRefreshTask(FinacanceJjlcTrendInfoItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		// The old views are removed first, so the detail area never holds two charts.
		item.detailLayout.removeAllViews();
		// Converts 200 density-independent pixels to pixels, e.g. 400 px at density 2.0.
		int height = (int) (200 * item.getResources().getDisplayMetrics().density);
		item.detailLayout.addView(FinacanceJjlcTrendInfoItem.getChartView(item),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
