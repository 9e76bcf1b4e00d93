/*
 * A runnable that makes the pass-type input visible before it applies the mode through
 * updatePassTypeViewOf; the page and the mode are both fixed at construction.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the password-type field and sets it up for the given mode. */
public class PassTypeViewTask implements Runnable {

	private final WeituoLogin page;
	private final int mode;

	public PassTypeViewTask(WeituoLogin page, int mode) {
		this.page = page;
		this.mode = mode;
	}

	@Override
	public void run() {
		WeituoLogin.getPassTypeEdit(page).setVisibility(View.VISIBLE);
		WeituoLogin.updatePassTypeViewOf(page, mode);
	}
}
