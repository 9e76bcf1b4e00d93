/*
 * Joins the branch index of every remembered account into a comma list, for example "3,7" for two
 * accounts. It passes that list and the mobile number to WeituoLogin.buildCtrlRequestOf for frame
 * 2602, page 1803 and the login-form control. No manager or no accounts gives an empty list, and a
 * null mobile is sent as "".
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

import java.util.List;

/** Like DelayedLoginTask, and also sends the branches of the remembered accounts to check. */
public class AccountCheckLoginTask implements Runnable {

	private final WeituoLogin page;
	private final boolean showDialog;
	private final String mobile;

	public AccountCheckLoginTask(WeituoLogin page, boolean showDialog, String mobile) {
		this.page = page;
		this.showDialog = showDialog;
		this.mobile = mobile;
	}

	@Override
	public void run() {
		StringBuilder yyb = new StringBuilder();
		WeituoInfoManager m = WeituoLogin.getWeituoInfoManager(page);
		List<LoginInfo> list = m == null ? null : m.getAccountList();
		if (list != null) {
			for (LoginInfo i : list) {
				if (yyb.length() > 0) {
					yyb.append(',');
				}
				yyb.append(i.yybIndex);
			}
		}
		WeituoLogin.buildCtrlRequestOf(page, showDialog, 2602, 1803, DelayedLoginTask.REQ_CTRL_LOGIN_FORM,
				mobile == null ? "" : mobile, yyb.toString());
	}
}
