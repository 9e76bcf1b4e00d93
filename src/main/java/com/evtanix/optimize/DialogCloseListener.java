package com.evtanix.optimize;

import android.content.DialogInterface;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class DialogCloseListener implements DialogInterface.OnClickListener {

	public DialogCloseListener(Object owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
