/*
 * Dismisses the dialog, then dispatches RequestMessage(1, frameId).
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/**
 * 提示框的确定按钮: 打开 id 指的页面(2602 登录, 5011 订阅, 5027 权限说明)
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
	private final int frameId;

	public DialogClickListener(Object owner, int frameId) {
		this.frameId = frameId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismissed first, so the dialog is already closed when the frame opens.
		AppHolder.dispatchAction(new RequestMessage(1, frameId));
	}
}
