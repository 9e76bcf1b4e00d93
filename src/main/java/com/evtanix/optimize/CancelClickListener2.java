/*
 * Cancels, rather than dismisses, the dialog when its button is clicked, so the dialog's
 * OnCancelListener still runs.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/**
 * 点击确定按钮，取消对话框
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {

	private final PaySupport owner;

	CancelClickListener2(PaySupport owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
