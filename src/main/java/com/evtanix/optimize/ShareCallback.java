/*
 * Reports failure to open the open-account link through a dialog on the login page.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Result of the open-account link: when no app could open it, the login page says so. */
public class ShareCallback {

	private final WeituoLogin page;

	public ShareCallback(WeituoLogin page) {
		this.page = page;
	}

	public void onResult(boolean opened) {
		// Success shows nothing; only a failure informs the user.
		if (!opened) {
			page.showDialog("提示", "无法打开开户页面");
		}
	}
}
