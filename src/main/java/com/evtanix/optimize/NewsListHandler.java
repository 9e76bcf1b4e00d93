/*
 * For HANDLER_UPDATE it first cancels the list's pending request, then applies the ParseResult
 * from msg.obj; other messages are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.HQNewsList;

/**
 * Applies a parsed news list (what HANDLER_UPDATE, obj the ParseResult) on the main thread.
 */
public class NewsListHandler extends Handler {
	private final HQNewsList list;

	public NewsListHandler(HQNewsList list) {
		// Uses the main looper, so it may be built on any thread.
		super(Looper.getMainLooper());
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HQNewsList.HANDLER_UPDATE) {
			HQNewsList.cancelRequest(list);
			HQNewsList.updateNewsStruct(list, (ParseResult) msg.obj);
		}
	}
}
