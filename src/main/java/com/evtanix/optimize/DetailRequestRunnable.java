/*
 * Fetches the text at url on the thread that runs it, then posts the result to the handler.
 */
package com.evtanix.optimize;

import android.os.Handler;

/**
 * 在线程池里取详情正文(GET 文本), 交给 handler(ZiXunDetailHelper.MSG_CONTENT, 失败时 obj 为 null)
 */
public class DetailRequestRunnable implements Runnable {
	private final String url;
	private final Handler handler;

	public DetailRequestRunnable(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		String text = AppUtils.requestUrl(url);
		// The message is sent whatever the outcome, so the receiving side must accept null.
		handler.obtainMessage(ZiXunDetailHelper.MSG_CONTENT, text).sendToTarget();
	}
}
