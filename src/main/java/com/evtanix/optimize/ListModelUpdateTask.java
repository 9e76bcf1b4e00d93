/*
 * Meant for the UI thread. It sets the header titles when both header and titles exist, then calls
 * the list's dataSetChanged with a fresh empty Message.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.weituo.component.ListBase;

/** A page of rows arrived: the header gets the titles and the list is drawn again. */
public class ListModelUpdateTask implements Runnable {

	private final ListBase list;
	private final TableModel model;
	private final String[] titles;

	public ListModelUpdateTask(ListBase list, TableModel model, String[] titles) {
		this.list = list;
		this.model = model;
		this.titles = titles;
	}

	@Override
	public void run() {
		if (list.header != null && titles != null) {
			list.header.setValues(titles);
		}
		list.dataSetChanged(Message.obtain());
	}
}
