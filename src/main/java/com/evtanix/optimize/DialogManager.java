/*
 * Eagerly created singleton that holds at most one dialog, with every method synchronized on it.
 */
package com.evtanix.optimize;

import android.app.Dialog;

/**
 * Keeps the one app dialog on screen (the update download) so that any caller can close it.
 */
public class DialogManager {

	private static final DialogManager instance = new DialogManager();

	private Dialog dialog;

	public static DialogManager getInstance() {
		return instance;
	}

	/** Shows the dialog in place of the one shown before. */
	public synchronized void showDialog(Dialog d) {
		// The previous dialog is dismissed and forgotten before the new one is shown. Passing the
		// held dialog again closes it and then shows it again.
		dismissDialog();
		dialog = d;
		d.show();
	}

	public synchronized Dialog getDialog() {
		return dialog;
	}

	public synchronized void dismissDialog() {
		// Does nothing when no dialog is held; afterwards getDialog returns null.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
