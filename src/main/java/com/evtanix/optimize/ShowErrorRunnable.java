/*
 * Builds a dialog through DialogFactory.createDialog in the capital card's context and shows it.
 * Unlike the login tasks, it neither dismisses an earlier dialog nor keeps a reference, so each
 * run adds a new one.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows a server's text answer (or the local login error) to the capital card in a dialog. */
public class ShowErrorRunnable implements Runnable {

	private final MyTradeCaptial captial;
	private final String title;
	private final String content;

	public ShowErrorRunnable(MyTradeCaptial captial, String title, String content) {
		this.captial = captial;
		this.title = title;
		this.content = content;
	}

	@Override
	public void run() {
		final Dialog dialog = DialogFactory.createDialog(captial.getContext(), title, content,
				captial.getResources().getString(R.string.label_ok_key));
		// The OK button is looked up by id; if the layout lacks it, the dialog is shown with no
		// close handler attached here.
		View ok = dialog.findViewById(R.id.ok_btn);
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
