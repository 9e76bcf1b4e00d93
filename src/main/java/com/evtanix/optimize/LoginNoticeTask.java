/*
 * Clears the trade password field and the page's login state before showing the relogin notice. It
 * touches views, so it has to be posted to the UI thread.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Code 3045: the trade login must be done again; clears the password and says so. */
public class LoginNoticeTask implements Runnable {

	private final WeituoLogin page;

	public LoginNoticeTask(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void run() {
		WeituoLogin.getTradePasswordEdit(page).setText("");
		WeituoLogin.resetLoginStateOf(page);
		page.showDialog("公告", page.getResources().getString(R.string.relogin_notice));
	}
}
