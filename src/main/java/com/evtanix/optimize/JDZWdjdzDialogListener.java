/*
 * Closes the dialog, then maps the notice type to a page request; the owner argument is not kept.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/** OK button of a 我的金点子 notice: 5001 opens the apply page (5027), 5011 my services (5029). */
public class JDZWdjdzDialogListener implements DialogInterface.OnClickListener {

	private final int type;

	public JDZWdjdzDialogListener(Object owner, int type) {
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any other type only dismisses the dialog.
		if (type == 5001) {
			AppHolder.dispatchAction(new RequestMessage(0, 5027));
		} else if (type == 5011) {
			AppHolder.dispatchAction(new RequestMessage(0, 5029));
		}
	}
}
