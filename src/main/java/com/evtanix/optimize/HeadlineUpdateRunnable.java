package com.evtanix.optimize;

import com.evtanix.android.component.StockHeadline;

/** Posted to the UI thread by the stock headline with the values and colors of one answer. */
public class HeadlineUpdateRunnable implements Runnable {

    private final StockHeadline headline;
    private final String[][] values;
    private final int[][] colors;

    public HeadlineUpdateRunnable(StockHeadline headline, String[][] values, int[][] colors) {
        this.headline = headline;
        this.values = values;
        this.colors = colors;
    }

    @Override
    public void run() {
        StockHeadline.updateValues(headline, values, colors);
    }
}
