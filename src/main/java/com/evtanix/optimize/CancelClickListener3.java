package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptial;

/** Cancel of the delete-account dialog: the record stays. */
public class CancelClickListener3 implements View.OnClickListener {

	private final Dialog dialog;

	public CancelClickListener3(MyTradeCaptial captial, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
