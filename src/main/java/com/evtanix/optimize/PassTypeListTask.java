/*
 * A runnable that first gives WeituoLogin the code list as account-type labels, then runs
 * AccountTypeListTask with the names and the selection, inside the same run call.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the account types the server sent (names with their codes) and the selected one. */
public class PassTypeListTask implements Runnable {

	private final WeituoLogin page;
	private final OptionList list;
	private final int select;

	public PassTypeListTask(WeituoLogin page, OptionList list, int select) {
		this.page = page;
		this.list = list;
		this.select = select;
	}

	@Override
	public void run() {
		WeituoLogin.setAccountTypeLabels(page, list.codes);
		new AccountTypeListTask(page, list.names, select).run();
	}
}
