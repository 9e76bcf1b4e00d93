/*
 * Dismiss listener with an empty handler; the list view is held but nothing is sent when the
 * dialog closes.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.CheckPreWarningListView;

/** 登录提示框关闭：登录后回到页面时列表随页面前台重新请求，这里不再另发请求 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

	private final CheckPreWarningListView view;

	public DialogDismissListener(CheckPreWarningListView view) {
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
