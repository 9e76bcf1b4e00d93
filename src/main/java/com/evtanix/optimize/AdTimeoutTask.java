/*
 * AdLoadTask posts this with a delay. When it fires while a scheduled load is still registered, it
 * cancels that load with interruption and then clears the reference.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.NewsTouTiaoAdsView;

/**
 * 广告列表请求超时: 中断还在进行的加载任务
 */
public class AdTimeoutTask implements Runnable {
	private final NewsTouTiaoAdsView view;

	public AdTimeoutTask(NewsTouTiaoAdsView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (NewsTouTiaoAdsView.getScheduledTask(view) != null) {
			Logger.warn("NewsTouTiaoAdsView", "ad list request timed out");
			ThreadPool.cancelTask(NewsTouTiaoAdsView.getScheduledTask(view), true);
			// Clearing the reference means a second timeout finds nothing to cancel.
			NewsTouTiaoAdsView.setScheduledTask(view, null);
		}
	}
}
