package com.evtanix.optimize;

import com.evtanix.android.component.HGTStockHeadline;

/** Posted to the UI thread by the HGT stock headline with the values and colors of one answer. */
public class HeadlineUpdateTask implements Runnable {

    private final HGTStockHeadline headline;
    private final String[][] values;
    private final int[][] colors;

    public HeadlineUpdateTask(HGTStockHeadline headline, String[][] values, int[][] colors) {
        this.headline = headline;
        this.values = values;
        this.colors = colors;
    }

    @Override
    public void run() {
        HGTStockHeadline.updateColumns(headline, values, colors);
    }
}
