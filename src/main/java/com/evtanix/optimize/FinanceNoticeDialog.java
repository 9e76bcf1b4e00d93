/*
 * Builds an AlertDialog on the owner view's context. A null or empty title becomes the notice
 * string, a null message becomes empty, and a null okText becomes the OK string. OK always gets a
 * DialogOkListener carrying frameId; Cancel appears only when frameId > 0, so FailRunnable's
 * frameId 0 gives a single button.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Notice dialogs of the fund detail's buy answers (LoginRunnable, DialogRunnable, SuccessRunnable,
 * FailRunnable): title and text from the answer; the confirm button opens frameId when it is set.
 */
class FinanceNoticeDialog {

	static void show(View owner, String title, String message, String okText, int frameId) {
		String notice = owner.getResources().getString(R.string.notice);
		String ok = okText != null ? okText : owner.getResources().getString(R.string.button_ok);
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext())
				.setTitle(title == null || title.length() == 0 ? notice : title)
				.setMessage(message == null ? "" : message);
		builder.setPositiveButton(ok, new DialogOkListener(owner, frameId));
		if (frameId > 0) {
			builder.setNegativeButton(owner.getResources().getString(R.string.button_cancel), new DialogCancelListener(owner));
		}
		builder.show();
	}
}
