/*
 * Routes a title-bar back click to the bar's back listener or to the page holder, and fires a back
 * event if neither takes it.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.view.TitleBar;

/**
 * The title bar's back button: a back listener set on the bar, else the page's own one, gets the click; otherwise the
 * page on screen is closed.
 */
public class BackClickListener implements View.OnClickListener {

	private final TitleBar titleBar;

	public BackClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		BackActionListener listener = TitleBar.getBackActionListener(titleBar);
		if (listener != null) {
			listener.onBackAction();
		} else if (AppHolder.getContextHolder() == null || !AppHolder.getContextHolder().backOnTop()) {
			AppHolder.dispatchAction(new PageEvent(PageEvent.BACK));
		}
	}
}
