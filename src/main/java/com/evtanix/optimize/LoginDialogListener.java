/*
 * Dismisses the dialog first, then dispatches a login request with mode 0, not forced and without
 * a url. Which button was pressed is not checked.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.CheckPreWarningListView;

/** 登录提示框的"登录"：打开用户登录 */
public class LoginDialogListener implements DialogInterface.OnClickListener {

	private final CheckPreWarningListView view;

	public LoginDialogListener(CheckPreWarningListView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppHolder.dispatchAction(new LoginRequest(1, 0, false));
	}
}
