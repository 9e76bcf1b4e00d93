/*
 * When run, writes the names, the chosen index and the shown text into the login page.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the account type picked from the drop-down list. */
public class AccountTypeListTask implements Runnable {

	private final WeituoLogin page;
	private final String[] names;
	private final int select;

	public AccountTypeListTask(WeituoLogin page, String[] names, int select) {
		this.page = page;
		this.names = names;
		this.select = select;
	}

	@Override
	public void run() {
		WeituoLogin.setAccountTypeNames(page, names);
		// An index outside the list falls back to 0, so select 5 with three names shows names[0];
		// with no names the index is 0 and the text is empty.
		int i = select >= 0 && select < names.length ? select : 0;
		WeituoLogin.setAccountTypeIndex(page, i);
		WeituoLogin.getAccountTypeView(page).setText(names.length > 0 ? names[i] : "");
	}
}
