/*
 * Shows a menu on the login page and dispatches the frame request for the item picked.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/** The login's settings button: a menu to add a branch (2012) or a branch by account (2015). */
public class SettingsMenuListener implements View.OnClickListener {

	/**
	 * ITEMS and FRAMES pair up by index; both must keep the same order and length.
	 */
	private static final String[] ITEMS = { "添加营业部", "按账号添加营业部" };
	private static final int[] FRAMES = { 2012, 2015 };

	private final WeituoLogin page;

	public SettingsMenuListener(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, using the page's context.
		new AlertDialog.Builder(page.getContext()).setItems(ITEMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the request is dispatched; e.g. picking item 1
				// dispatches frame 2015.
				dialog.dismiss();
				AppHolder.dispatchAction(new RequestMessage(1, FRAMES[which]));
			}
		}).show();
	}
}
