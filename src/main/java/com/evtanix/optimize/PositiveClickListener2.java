package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCaptial;

/** OK of the capital card's notice: closes it. */
public class PositiveClickListener2 implements DialogInterface.OnClickListener {

	public PositiveClickListener2(MyTradeCaptial captial) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
