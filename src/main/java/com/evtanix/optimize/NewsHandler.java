/*
 * Applies 金点子 news arriving from NewsRequestTask to the JDZZXXINAN view on the handler's thread,
 * and shows the login dialog on request.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.component.xinan.JDZZXXINAN;

/** 金点子资讯: 1 news of group arg1 arrived (obj ArrayList of ChildItem), 6 login first. */
public class NewsHandler extends Handler {

	private final JDZZXXINAN view;

	public NewsHandler(JDZZXXINAN view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == JDZZXXINAN.HANDLER_LOGIN_FIRST) {
			JDZZXXINAN.triggerLoginDialog(view);
		} else if (msg.what == 1) {
			List children = JDZZXXINAN.getChildItems(view);
			ArrayList news = (ArrayList) msg.obj;
			// Out-of-range groups and empty lists are ignored, leaving the old rows in place.
			// Otherwise the group's list is refilled in place before the adapter is notified.
			// Other what values, including -1, do nothing.
			if (msg.arg1 < children.size() && !news.isEmpty()) {
				List group = (List) children.get(msg.arg1);
				group.clear();
				group.addAll(news);
				JDZZXXINAN.getNewsAdapter(view).notifyDataSetChanged();
			}
		}
	}
}
