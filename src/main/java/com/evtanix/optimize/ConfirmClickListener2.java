package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.TejiBuyDescriptionDialog;

/**
 * OK on the buy dialog's notice: closes the notice.
 */
public class ConfirmClickListener2 implements DialogInterface.OnClickListener {

	private final TejiBuyDescriptionDialog owner;

	public ConfirmClickListener2(TejiBuyDescriptionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
