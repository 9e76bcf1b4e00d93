package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.ChicangSetLayout;

/** OK of the holdings settings' notice dialog: closes it, the input stays for correction. */
public class NoticeDialogClickListener implements View.OnClickListener {

	private final Dialog dialog;

	public NoticeDialogClickListener(ChicangSetLayout layout, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
