/*
 * Carries one answer's values and colors, so that the headline columns are updated on whatever
 * thread runs this, through a static call on GuzhiHeadline.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.GuzhiHeadline;

/** Posted to the UI thread by the index headline with the values and colors of one answer. */
public class ColumnUpdateTask implements Runnable {

    private final GuzhiHeadline headline;
    private final String[][] values;
    private final int[][] colors;

    public ColumnUpdateTask(GuzhiHeadline headline, String[][] values, int[][] colors) {
        this.headline = headline;
        // The arrays are kept, not copied, so the sender must not change them before run.
        this.values = values;
        this.colors = colors;
    }

    @Override
    public void run() {
        GuzhiHeadline.updateColumns(headline, values, colors);
    }
}
