/*
 * Both the handler and posted runnables end in Deliver, which sets a new adapter for non-null rows
 * and always ends the refresh.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.component.xinan.XNJDZList;

/** UI side of an XNJDZList: KEY_SUCSS shows the rows (obj List), KEY_FAIL ends the refresh. */
public class JdzListHandler extends Handler {

	/** Posts a load result to the list. */
	static class Deliver implements Runnable {
		private final XNJDZList list;
		private final List rows;

		Deliver(XNJDZList list, List rows) {
			this.list = list;
			this.rows = rows;
		}

		@Override
		public void run() {
			// Null rows keep the current adapter, so a failure leaves the old rows on screen.
			if (rows != null) {
				list.setAdapter(new JdzListAdapter(list.getContext(), rows));
			}
			list.onRefreshComplete();
		}
	}

	private final XNJDZList list;

	public JdzListHandler(XNJDZList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message other than KEY_SUCSS, KEY_FAIL included, counts as failure; Deliver runs at
		// once on the handler's thread.
		new Deliver(list, msg.what == XNJDZList.KEY_SUCSS ? (List) msg.obj : null).run();
	}
}
