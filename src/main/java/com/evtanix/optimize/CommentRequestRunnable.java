/*
 * Runs off the UI thread: it schedules a timeout message, fetches the URL blocking, then posts the
 * text (null when there is no URL) as message 3 with the pid.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.lgt.CommentView;

/**
 * 在子线程请求一页评论：先排一个10秒的超时消息（what = "110"+pid），结果以消息3交给CommentView
 */
public class CommentRequestRunnable implements Runnable {

	private final CommentView view;
	private final int pid;
	private final String url;

	public CommentRequestRunnable(CommentView view, int pid, String url) {
		this.view = view;
		this.pid = pid;
		this.url = url;
	}

	@Override
	public void run() {
		Handler handler = CommentView.getHandler(view);
		// Without a handler there is nowhere to report, so nothing is fetched.
		if (handler == null) {
			return;
		}
		Message timeout = Message.obtain();
		// The what value is the digits 110 followed by the pid, read as a number, e.g. pid 7 gives
		// 1107, so each post has its own timeout id.
		timeout.what = (int) Long.parseLong("110" + pid);
		timeout.arg1 = pid;
		timeout.arg2 = 110;
		// Sent before the fetch, so a request that hangs still ends in a timeout after 10 seconds.
		handler.sendMessageDelayed(timeout, 10 * 1000);
		String json = url == null ? null : AppUtils.requestUrl(url);
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = json;
		msg.arg1 = pid;
		msg.arg2 = 110;
		handler.sendMessage(msg);
	}
}
