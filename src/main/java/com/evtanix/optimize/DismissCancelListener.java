/*
 * On cancellation, dismisses the dialog and passes its activity to PaySupport.onPaymentReturn,
 * which notifies the page and schedules polling of the pending order's state.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 对话框取消时关闭对话框并开始查询订单状态
 */
class DismissCancelListener implements DialogInterface.OnCancelListener {
	
	private final PaySupport owner;
	private final Activity activity;

	DismissCancelListener(PaySupport owner, Activity activity) {
		super();
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.onPaymentReturn(activity);
	}
}
