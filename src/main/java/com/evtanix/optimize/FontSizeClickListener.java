package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

/** 字号选择框: 第 which 项对应 ZiXunDetailXINan.SIZE[which] */
public class FontSizeClickListener implements DialogInterface.OnClickListener {
	private final ZiXunDetailXINan view;

	public FontSizeClickListener(ZiXunDetailXINan view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An index outside SIZE, such as the negative values dialogs pass for their buttons,
		// changes nothing.
		if (which >= 0 && which < ZiXunDetailXINan.SIZE.length) {
			ZiXunDetailXINan.applyFontSize(view, ZiXunDetailXINan.SIZE[which]);
		}
		// The dialog closes whether or not a size was applied.
		dialog.dismiss();
	}
}
