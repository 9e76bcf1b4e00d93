/*
 * Replaces whatever dialog the login page holds with a new OK dialog. The old one is dismissed
 * first, and the new one is registered on the page and then shown.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows the login page's message dialog (one at a time) on the UI thread. */
public class ShowDialogTask implements Runnable {

	private final WeituoLogin page;
	private final CharSequence title;
	private final CharSequence text;

	public ShowDialogTask(WeituoLogin page, CharSequence title, CharSequence text) {
		this.page = page;
		this.title = title;
		this.text = text;
	}

	@Override
	public void run() {
		WeituoLogin.dismissDialogOf(page);
		// String.valueOf turns a null title or text into the text "null" rather than failing.
		final Dialog dialog = DialogFactory.createOkDialog(page.getContext(), String.valueOf(title),
				String.valueOf(text), page.getResources().getString(R.string.button_ok));
		View ok = dialog.findViewById(R.id.ok_btn);
		if (ok != null) {
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Registered before show, so that a later task's dismissDialogOf can close it.
		WeituoLogin.setDialog(page, dialog);
		dialog.show();
	}
}
