package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Transfer info dialog cancelled: the info stays as it was. */
public class GzInfoCancelListener implements DialogInterface.OnClickListener {

	private final TransactionZxqygzStock page;

	public GzInfoCancelListener(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
