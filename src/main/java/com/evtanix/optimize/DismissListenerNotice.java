/*
 * When the check notice closes, focus goes back to the password page so the user can go on editing
 * the fields they already filled in.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/** A check notice of the password page closed: the page stays as typed for correction. */
public class DismissListenerNotice implements DialogInterface.OnDismissListener {

	private final WeiTuoRevisePassword page;

	public DismissListenerNotice(WeiTuoRevisePassword page) {
		this.page = page;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		page.requestFocus();
	}
}
