/*
 * Blocking load step; the second constructor argument is ignored.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

import com.evtanix.android.component.xinan.XNJDZList;

/** Loads the list's column (forum id) from /jdz/list and hands the rows to the list on its thread. */
public class JdzRequestRunnable implements Runnable {

	private final XNJDZList list;

	public JdzRequestRunnable(XNJDZList list, Object unused) {
		this.list = list;
	}

	@Override
	public void run() {
		// The row count is fixed at 20; if parsing yields null, Deliver only ends the refresh.
		final ArrayList rows = NewsRequestTask.parse(AccountManager.request("list?forum="
				+ AccountManager.enc(list.getForumId()) + "&count=20"));
		// Posting to the view moves the adapter change onto the UI thread.
		list.post(new JdzListHandler.Deliver(list, rows));
	}
}
