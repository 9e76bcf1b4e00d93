/*
 * When the server's answer dialog closes, every EditText anywhere under the password page is
 * emptied by a depth-first walk of the page's view tree.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/** The server's answer dialog closed: the typed passwords are cleared. */
public class DismissListenerTitled implements DialogInterface.OnDismissListener {

	private final WeiTuoRevisePassword page;

	public DismissListenerTitled(WeiTuoRevisePassword page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		clear(page);
	}

	/**
	 * Recursive: an EditText is cleared, a ViewGroup has each child visited, and any other view is
	 * left as it is.
	 */
	private static void clear(View v) {
		if (v instanceof EditText) {
			((EditText) v).setText("");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clear(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
