/*
 * Runnable for the login page: it shows the revise_notice title with the empty-authenticode text
 * through the page's own showDialog and changes nothing else.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Login check of the verify-code field failed: tells the user. */
public class EmptyAuthenticodeTask implements Runnable {

	private final WeituoLogin page;

	public EmptyAuthenticodeTask(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showDialog(page.getResources().getString(R.string.revise_notice),
				page.getResources().getString(R.string.wt_notice_authenticode_empty));
	}
}
