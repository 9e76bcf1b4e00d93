/*
 * Click handler that dispatches RequestMessage(1, 2820) through AppHolder, whichever view was
 * clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.CheckPreWarningListView;

/** 标题栏的"+"：打开添加预警(2820) */
public class AddClickListener implements View.OnClickListener {

	private final CheckPreWarningListView view;

	public AddClickListener(CheckPreWarningListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		AppHolder.dispatchAction(new RequestMessage(1, 2820));
	}
}
