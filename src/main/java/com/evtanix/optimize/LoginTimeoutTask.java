/*
 * Runs on the Timer's thread and undoes a pending login in a fixed order. It sends command pair 4
 * and -1, then clears the pending request and its timestamp in AppStateManager. Finally it clears
 * the page's in-progress flag and shows the timeout dialog.
 */
package com.evtanix.optimize;

import java.util.TimerTask;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** No login answer within 20 s: drops the pending login and tells the user. */
public class LoginTimeoutTask extends TimerTask {

	private final WeituoLogin page;

	public LoginTimeoutTask(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void run() {
		AppHolder.sendCommandPair(4, -1);
		AppStateManager app = AppStateManager.getInstance(page.getContext());
		app.setPendingRequest(null);
		app.setTimestamp(0L);
		WeituoLogin.setLoginInProgress(page, false);
		page.showDialog(page.getResources().getString(R.string.system_info), "登录超时，请重试");
	}
}
