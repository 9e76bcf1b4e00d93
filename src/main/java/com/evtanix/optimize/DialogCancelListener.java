/*
 * Listener that only dismisses a dialog, on either callback path.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog button that closes the dialog and nothing else: the cancel, close and plain OK buttons of
 * the pages' dialogs (the named listeners of those pages extend it). Works as an AlertDialog button
 * listener and as a click listener on a cancel_btn or ok_btn.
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
		// Dismisses whichever dialog delivered the click.
		d.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The view path needs the dialog given at construction. Built with the one-argument
		// constructor, a view click does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
