package com.evtanix.optimize;

import android.content.DialogInterface;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class FxntyksqCloseClickListener implements DialogInterface.OnClickListener {

	public FxntyksqCloseClickListener(Object owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
