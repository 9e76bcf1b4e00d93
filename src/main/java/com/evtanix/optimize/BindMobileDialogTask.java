/*
 * Replaces any open dialog on the login page with a confirm dialog that asks the user to bind a
 * phone. OK goes to DialogOkListener with 3060 and cancel to DialogCancelListener; both get the
 * dialog so they can close it.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** The account has no phone: offers the phone check page (3060). */
public class BindMobileDialogTask implements Runnable {

	private final WeituoLogin page;
	private final String title;

	public BindMobileDialogTask(WeituoLogin page, String title) {
		this.page = page;
		this.title = title;
	}

	@Override
	public void run() {
		// The old dialog is closed first so only one stays open.
		WeituoLogin.dismissDialogOf(page);
		final Dialog dialog = DialogFactory.createConfirmDialog(page.getContext(), title,
				page.getResources().getString(R.string.mobile_bind_content),
				page.getResources().getString(R.string.button_cancel), page.getResources().getString(R.string.button_ok));
		View ok = dialog.findViewById(R.id.ok_btn);
		if (ok != null) {
			ok.setOnClickListener(new DialogOkListener(page, 3060, dialog));
		}
		View cancel = dialog.findViewById(R.id.cancel_btn);
		if (cancel != null) {
			cancel.setOnClickListener(new DialogCancelListener(page, dialog));
		}
		// The dialog is recorded on the page before show, so a later dismissDialogOf can close it.
		WeituoLogin.setDialog(page, dialog);
		dialog.show();
	}
}
