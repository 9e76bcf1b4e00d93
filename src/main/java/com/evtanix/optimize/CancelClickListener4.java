package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;

/** 短信预警提示框的取消：只关闭对话框 */
public class CancelClickListener4 implements DialogInterface.OnClickListener {

	private final PrewraningAddCondition view;

	public CancelClickListener4(PrewraningAddCondition view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
