package com.evtanix.optimize;

import android.content.DialogInterface;

/** Cancel button of a question dialog: closes it and leaves the owner as it was. */
public class CancelDialogListener implements DialogInterface.OnClickListener {

	private final Object owner;

	public CancelDialogListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
