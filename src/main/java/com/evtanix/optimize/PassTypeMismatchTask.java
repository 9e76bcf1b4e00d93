/*
 * A runnable that shows a notice dialog built from two string resources, clears the pass-type
 * input, and then calls updatePassTypeViewOf with mode 3, all in a single run.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Login check of the pass-type field (verify-code mode) failed: tells the user. */
public class PassTypeMismatchTask implements Runnable {

	private final WeituoLogin page;

	public PassTypeMismatchTask(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showDialog(page.getResources().getString(R.string.revise_notice),
				page.getResources().getString(R.string.wt_notice_authenticode_error));
		WeituoLogin.getPassTypeEdit(page).setText("");
		WeituoLogin.updatePassTypeViewOf(page, 3);
	}
}
