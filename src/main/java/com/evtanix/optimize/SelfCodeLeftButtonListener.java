/*
 * Click handler that opens the stock search page by dispatching a request message.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableContainer;

/**
 * The self-stock page's left title button ("编辑"): opens the stock search (2299), where stocks
 * are added to or removed from the self list.
 */
public class SelfCodeLeftButtonListener implements View.OnClickListener {

	private final HangQingSelfCodeTableContainer container;

	public SelfCodeLeftButtonListener(HangQingSelfCodeTableContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		// Runs the same way on every click; the clicked view and the container play no part.
		AppHolder.dispatchAction(new RequestMessage(1, 2299));
	}
}
