/*
 * Dialog button that closes the dialog and dispatches a page request; the owner argument is not
 * kept.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/** “金点子”按钮：打开金点子资讯（5026）。 */
public class JDZWdjdzPositiveListener implements DialogInterface.OnClickListener {

	public JDZWdjdzPositiveListener(Object owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppHolder.dispatchAction(new RequestMessage(0, 5026));
	}
}
