/*
 * Handles only WHAT_STATUS_CHANGED on the main looper, reading the page's current status rather
 * than anything carried in the message.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.NewsBase;

/**
 * 在主线程把资讯状态交给页面的 onStatus; 请求结束后收起下拉刷新的头
 */
public class NewsStatusHandler extends Handler {
	final NewsBase base;

	public NewsStatusHandler(NewsBase base) {
		super(Looper.getMainLooper());
		this.base = base;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != NewsBase.WHAT_STATUS_CHANGED) {
			return;
		}
		int status = NewsBase.getCurrentStatus(base);
		NewsBase.dispatchStatus(base, status);
		// Any status other than REQUESTING, idle included, resets the pull-to-refresh header.
		if (status != NewsDataLoader.STATUS_REQUESTING && base.pullToRefreshView != null) {
			base.pullToRefreshView.resetHeader();
		}
	}
}
