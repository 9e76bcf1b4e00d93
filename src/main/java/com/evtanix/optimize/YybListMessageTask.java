/*
 * Stores the branch names on the login page, selects and shows one of them, then restores the
 * saved account.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;

/** Shows the branch list from the server and the selected branch, then the account saved for it. */
public class YybListMessageTask implements Runnable {

	private final WeituoLogin page;
	private final String[] names;
	private final int select;

	public YybListMessageTask(WeituoLogin page, String[] names, int select) {
		this.page = page;
		this.names = names;
		this.select = select;
	}

	@Override
	public void run() {
		WeituoLogin.setYybNames(page, names);
		// An out-of-range choice falls back to 0: select 5 with 3 names picks the first name, and
		// an empty list shows empty text.
		int i = select >= 0 && select < names.length ? select : 0;
		WeituoLogin.setYybIndex(page, i);
		WeituoLogin.getYybView(page).setText(names.length > 0 ? names[i] : "");
		WeituoLogin.restoreSavedAccountOf(page);
	}
}
