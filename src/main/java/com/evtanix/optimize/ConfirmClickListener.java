/*
 * Button handler that dismisses its dialog first, then, depending on VipStateUtil.isVip(), either
 * submits the push alert or opens the SMS payment page of the given view.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;

/**
 * "使用短信预警"：已购买短信预警时提交短信预警，否则打开购买页面
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

	private final PrewraningAddCondition view;

	public ConfirmClickListener(PrewraningAddCondition view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (VipStateUtil.isVip()) {
			PrewraningAddCondition.delegateSubmitPushWarning(view);
		} else {
			PrewraningAddCondition.delegateOpenSmsPay(view);
		}
	}
}
