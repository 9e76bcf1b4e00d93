/*
 * OK listener that closes the dialog and then opens frameId, on either callback path.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm button of a page's notice dialog: closes it and opens the frame it names (2602, trade
 * login, for the "please log in" notices). Works as an AlertDialog button listener and as a
 * click listener on an ok_btn.
 */
public class DialogOkListener implements DialogInterface.OnClickListener, View.OnClickListener {

	private final Object owner;
	private final int frameId;
	private final Dialog dialog;

	public DialogOkListener(Object owner, int frameId) {
		this(owner, frameId, null);
	}

	public DialogOkListener(Object owner, int frameId, Dialog dialog) {
		this.owner = owner;
		this.frameId = frameId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// Dismissed before open, so the dialog is already gone when the frame request is
		// dispatched.
		d.dismiss();
		open();
	}

	@Override
	public void onClick(View v) {
		// The view path closes only a dialog given at construction; without one, the click only
		// opens the frame.
		if (dialog != null) {
			dialog.dismiss();
		}
		open();
	}

	private void open() {
		// A frameId of zero or less only closes the dialog.
		if (frameId > 0) {
			// Dispatches with 0 as the first argument, unlike DialogClickListener, which uses 1.
			AppHolder.dispatchAction(new RequestMessage(0, frameId));
		}
	}
}
