/*
 * Dismisses the dialog on button click; unlike cancel, dismiss does not invoke any
 * OnCancelListener set on the dialog.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/**
 * 点击确定按钮，关闭对话框
 */
class DismissClickListener2 implements DialogInterface.OnClickListener {
	private final PaySupport owner;

	DismissClickListener2(PaySupport owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
