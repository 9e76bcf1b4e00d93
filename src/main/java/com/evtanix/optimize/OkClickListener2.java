/*
 * Dismisses the not-logged-in dialog when there is one, then dispatches a LoginRequest through
 * AppHolder.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;

/** 未登录提示框的"登录"：关闭对话框并打开用户登录 */
public class OkClickListener2 implements View.OnClickListener {

	private final PrewraningAddCondition view;
	private final Dialog dialog;

	public OkClickListener2(PrewraningAddCondition view, Dialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A null dialog is skipped, so the login still opens when the listener was built without
		// one.
		if (dialog != null) {
			dialog.dismiss();
		}
		AppHolder.dispatchAction(new LoginRequest(1, 0, false));
	}
}
