/*
 * Counterpart of FocusInRunnable that restores an item's colour.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.view.TextViewBar;

/**
 * Posted by TextViewBar: the item losing the selection turns white again.
 */
public class FocusOutRunnable implements Runnable {

	private final TextViewBar bar;
	private final TextView item;

	public FocusOutRunnable(TextViewBar bar, TextView item) {
		this.bar = bar;
		this.item = item;
	}

	@Override
	public void run() {
		item.setTextColor(-1);
		// Redrawing the bar makes the restored colour visible.
		bar.invalidate();
	}
}
