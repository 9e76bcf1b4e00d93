/*
 * Runnable that recolours one bar item and then invalidates the bar.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.view.TextViewBar;

/**
 * Posted by TextViewBar: the item taking the selection turns yellow (-256), the bar's highlight.
 */
public class FocusInRunnable implements Runnable {

	private final TextViewBar bar;
	private final TextView item;

	public FocusInRunnable(TextViewBar bar, TextView item) {
		this.bar = bar;
		this.item = item;
	}

	@Override
	public void run() {
		item.setTextColor(-256);
		// Invalidating the bar makes it redraw, so the new colour shows.
		bar.invalidate();
	}
}
