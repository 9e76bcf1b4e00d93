/*
 * View click handler that hands off to the page's static trade-opening method.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.JDZWdjdzXiNan;

/** Title button 退出登录 of 我的金点子. */
public class JDZWdjdzLogoutListener implements View.OnClickListener {

	private final JDZWdjdzXiNan page;

	public JDZWdjdzLogoutListener(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// All of the logout behaviour lives in openTrade.
		JDZWdjdzXiNan.openTrade(page);
	}
}
