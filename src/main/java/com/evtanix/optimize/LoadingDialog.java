/*
 * Indeterminate progress dialog that the back key can cancel but a touch outside cannot; setNotice
 * only sets the message text.
 */
package com.evtanix.optimize;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog with a notice text; the back key closes it.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	public void setNotice(String notice) {
		setMessage(notice);
	}
}
