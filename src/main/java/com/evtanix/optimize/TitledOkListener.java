package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/** OK button of the password page's dialog: closes it. */
public class TitledOkListener implements View.OnClickListener {

	private final WeiTuoRevisePassword page;
	private final Dialog dialog;

	public TitledOkListener(WeiTuoRevisePassword page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
