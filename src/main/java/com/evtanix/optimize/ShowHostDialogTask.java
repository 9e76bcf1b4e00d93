/*
 * Replaces the login page's dialog with a two-button confirm dialog. OK dismisses it and posts a
 * new login request through WeituoLogin with the current account's phone. Cancel is handled by a
 * DialogCancelListener bound to the page and the dialog. The dialog is registered on the page
 * before it is shown.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Code 3088: the account trades on another host; OK sends the login again. */
public class ShowHostDialogTask implements Runnable {

	private final WeituoLogin page;
	private final CharSequence title;
	private final CharSequence message;

	public ShowHostDialogTask(WeituoLogin page, CharSequence title, CharSequence message) {
		this.page = page;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		WeituoLogin.dismissDialogOf(page);
		final Dialog dialog = DialogFactory.createConfirmDialog(page.getContext(), String.valueOf(title),
				String.valueOf(message), page.getResources().getString(R.string.button_cancel),
				page.getResources().getString(R.string.button_ok));
		View ok = dialog.findViewById(R.id.ok_btn);
		if (ok != null) {
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					UserAccount ua = AppHolder.getUserAccount();
					// With no account held, an empty phone string is sent instead of null.
					WeituoLogin.postLoginRequestOf(page, true, ua == null ? "" : ua.getPhone());
				}
			});
		}
		View cancel = dialog.findViewById(R.id.cancel_btn);
		if (cancel != null) {
			cancel.setOnClickListener(new DialogCancelListener(page, dialog));
		}
		WeituoLogin.setDialog(page, dialog);
		dialog.show();
	}
}
