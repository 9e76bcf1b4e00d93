/*
 * Runs 1200 ms after a day/night tap: it re-enables the switch, hides the animation view and
 * releases the group 1795001 bitmaps.
 */
package com.evtanix.optimize;

import android.view.View;

class NightModeResetTask implements Runnable {

	final DayNightClickListener owner;

	NightModeResetTask(DayNightClickListener daynightclicklistener) {
		owner = daynightclicklistener;
	}

	@Override
	public void run() {
		owner.switchView.setClickable(true);
		owner.animation.setVisibility(View.GONE);
		BitmapLoader.getInstance().releaseBitmaps(1795001);
	}
}
