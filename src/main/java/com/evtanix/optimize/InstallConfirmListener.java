/*
 * Dialog button handler that calls the page's download method and then closes the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.hangqing.QitaPage;

/**
 * A button of QitaPage's install prompt for the fund app: starts the download of the fund app.
 */
public class InstallConfirmListener implements DialogInterface.OnClickListener {

	private final QitaPage page;

	public InstallConfirmListener(QitaPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The download starts before the dismiss, so the page acts while the dialog is still
		// showing.
		page.startDownloadApk();
		dialog.dismiss();
	}
}
