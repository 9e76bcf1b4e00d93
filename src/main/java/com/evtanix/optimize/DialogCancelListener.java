package com.evtanix.optimize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel button of a page's dialog: closes the dialog and nothing else. Works as an AlertDialog
 * button listener and as a click listener on a cancel_btn.
 */
public class DialogCancelListener implements DialogInterface.OnClickListener, View.OnClickListener {

	private final Object owner;
	private final Dialog dialog;

	public DialogCancelListener(Object owner) {
		this(owner, null);
	}

	public DialogCancelListener(Object owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
