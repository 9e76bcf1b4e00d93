/*
 * Writes the account list out through the login page's WeituoInfoManager each time the drop-down
 * closes; without a manager nothing is written.
 */
package com.evtanix.optimize;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.WeituoLogin;

/** The remembered-accounts drop-down closed: saves the list. */
public class AccountDismissListener implements PopupWindow.OnDismissListener {

	private final WeituoLogin page;

	public AccountDismissListener(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void onDismiss() {
		WeituoInfoManager m = WeituoLogin.getWeituoInfoManager(page);
		if (m != null) {
			m.persist();
		}
	}
}
