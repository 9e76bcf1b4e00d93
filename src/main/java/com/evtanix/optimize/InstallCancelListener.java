package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.hangqing.QitaPage;

/**
 * A button of QitaPage's install prompt for the fund app: closes the prompt.
 */
public class InstallCancelListener implements DialogInterface.OnClickListener {

	private final QitaPage page;

	public InstallCancelListener(QitaPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
