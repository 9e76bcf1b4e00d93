/*
 * Posted after the server stores the figures; run only dispatches one BACK page event through
 * AppHolder.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ChicangSetLayout;

/**
 * The holdings and left money were stored on the server: the settings page closes and the capital
 * page below it loads the new figures.
 */
public class LeftMoneyAddedRunnable implements Runnable {

	public LeftMoneyAddedRunnable(ChicangSetLayout layout, String code) {
	}

	@Override
	public void run() {
		AppHolder.dispatchAction(new PageEvent(PageEvent.BACK));
	}
}
