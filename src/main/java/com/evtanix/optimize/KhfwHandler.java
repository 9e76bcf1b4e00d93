/*
 * Applies KhfwDataTask's results to the page on the handler's thread; other what codes are
 * ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.evtanix.android.component.xinan.JDZKhfwXiNan;

/** 1: rows arrived (obj ArrayList of {name, value}), 2: error text with 确认 (reload). */
public class KhfwHandler extends Handler {

	private final JDZKhfwXiNan view;

	public KhfwHandler(JDZKhfwXiNan view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Replaces the page's list wholesale before refreshView redraws it.
			view.items = (ArrayList) msg.obj;
			view.refreshView();
		} else if (msg.what == 2) {
			view.showMsgDialog((String) msg.obj, true);
		}
	}
}
