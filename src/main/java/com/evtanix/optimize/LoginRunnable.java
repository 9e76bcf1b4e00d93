/*
 * Shows a FinanceNoticeDialog on the fund detail page with the notice title, the xi_wdlts message,
 * the wt_login button and 2602 as target. It uses the page's resources and windows, so it is
 * posted to the UI thread.
 */
package com.evtanix.optimize;

import android.content.res.Resources;

import com.evtanix.android.component.xinan.FinanceJjlcDetail;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Buy answer 3058 of the fund detail (trade login needed): asks the user to log in, confirm opens
 * the trade login (2602).
 */
public class LoginRunnable implements Runnable {

	private final FinanceJjlcDetail owner;

	public LoginRunnable(FinanceJjlcDetail owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Resources res = owner.getResources();
		FinanceNoticeDialog.show(owner, res.getString(R.string.notice), res.getString(R.string.xi_wdlts),
				res.getString(R.string.wt_login), 2602);
	}
}
