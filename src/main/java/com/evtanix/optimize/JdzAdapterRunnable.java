/*
 * Redraw request for an XNJDZList, posted as a runnable.
 */
package com.evtanix.optimize;

import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.evtanix.android.component.xinan.XNJDZList;

/** The list's rows are drawn again. */
public class JdzAdapterRunnable implements Runnable {

	private final XNJDZList list;

	public JdzAdapterRunnable(XNJDZList list) {
		this.list = list;
	}

	@Override
	public void run() {
		ListAdapter a = list.getRefreshableView().getAdapter();
		// A null adapter, or one that is not a BaseAdapter, is left as it is, since ListAdapter
		// has no notify method.
		if (a instanceof BaseAdapter) {
			((BaseAdapter) a).notifyDataSetChanged();
		}
	}
}
