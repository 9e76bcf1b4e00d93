/*
 * Dialog button that closes the dialog and dispatches a page request; the owner argument is not
 * kept.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/** 申请结果对话框的“我的金点子”：打开我的金点子（5029）。 */
public class JDZTysqPositiveListener implements DialogInterface.OnClickListener {

	public JDZTysqPositiveListener(Object owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppHolder.dispatchAction(new RequestMessage(0, 5029));
	}
}
