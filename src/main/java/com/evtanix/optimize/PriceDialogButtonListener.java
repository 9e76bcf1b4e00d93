package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

/** The cancel button of the custom price dialog: closes it. */
public class PriceDialogButtonListener implements View.OnClickListener {
	private final Dialog dialog;

	public PriceDialogButtonListener(Object owner, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
