/*
 * Click handler for the jump panel that reads the install state from JumpAppView's static fields.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.JumpAppView;

/** Click on the jump panel: opens the app when installed (state 0), else downloads it. */
public class JumpClickListener implements View.OnClickListener {

	private final JumpAppView view;

	public JumpClickListener(JumpAppView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Any install state other than 0 starts a download from the shared URL.
		if (JumpAppView.getInstallState() == 0) {
			JumpAppView.checkInstallError(view);
		} else {
			view.startDownloadApk(JumpAppView.getUrl());
		}
	}
}
