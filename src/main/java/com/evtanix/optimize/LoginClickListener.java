/*
 * Forwards every click to JDZZXYYBLoginXINAN.triggerLogin for the view given at construction; the
 * clicked view itself is ignored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.JDZZXYYBLoginXINAN;

/** 登录 button of the branch-news gate: opens trade login, then back to 5026. */
public class LoginClickListener implements View.OnClickListener {

	private final JDZZXYYBLoginXINAN view;

	public LoginClickListener(JDZZXYYBLoginXINAN view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		JDZZXYYBLoginXINAN.triggerLogin(view);
	}
}
