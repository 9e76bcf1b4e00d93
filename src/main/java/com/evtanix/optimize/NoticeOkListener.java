package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/** OK button of the password page's dialog: closes it. */
public class NoticeOkListener implements View.OnClickListener {

	private final WeiTuoRevisePassword page;
	private final Dialog dialog;

	public NoticeOkListener(WeiTuoRevisePassword page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
