/*
 * Builds and shows an OK dialog from the list's context, so run belongs on the UI thread. A null
 * title or message becomes empty text.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ListBase;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows the server's text answer to a trade list in an OK dialog. */
public class ListDialogTask implements Runnable {

	private final ListBase list;
	private final String title;
	private final String message;

	public ListDialogTask(ListBase list, String title, String message) {
		this.list = list;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		final Dialog dialog = DialogFactory.createOkDialog(list.getContext(), title == null ? "" : title,
				message == null ? "" : message, list.getResources().getString(R.string.button_ok));
		View ok = dialog.findViewById(R.id.ok_btn);
		// Tapping dismisses the dialog only if the dialog's layout has an ok_btn.
		if (ok != null) {
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
}
