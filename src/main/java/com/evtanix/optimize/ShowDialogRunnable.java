/*
 * Runnable that builds and shows an AlertDialog in the view's context with the given title, the
 * message and a single OK button.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Shows a notice dialog with an OK button over the view. */
public class ShowDialogRunnable implements Runnable {

	private final View view;
	private final CharSequence title;
	private final CharSequence content;

	public ShowDialogRunnable(View view, CharSequence title, CharSequence content) {
		this.view = view;
		this.title = title;
		this.content = content;
	}

	@Override
	public void run() {
		// The OK button gets a null listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(view.getContext()).setTitle(title).setMessage(content)
				.setPositiveButton(R.string.button_ok, null).show();
	}
}
