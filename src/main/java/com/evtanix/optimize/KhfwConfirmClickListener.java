/*
 * Dismisses the notice, then hands a new KhfwDataTask, wrapped by AccountManager, to ThreadPool.
 * The list is fetched again and the answer comes back through the page's handler.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.xinan.JDZKhfwXiNan;

/** 确认 of a customer-service notice: closes it and reloads the list. */
public class KhfwConfirmClickListener implements DialogInterface.OnClickListener {

	private final JDZKhfwXiNan view;

	public KhfwConfirmClickListener(JDZKhfwXiNan view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ThreadPool.getInstance().execute(AccountManager.getInstance().wrapTask(new KhfwDataTask(view, null)));
	}
}
