package com.evtanix.optimize;

import android.content.DialogInterface;

/** Close/cancel button of a XiNan page's dialog: closes it. */
public class KhfwCloseClickListener implements DialogInterface.OnClickListener {

	public KhfwCloseClickListener(Object owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
