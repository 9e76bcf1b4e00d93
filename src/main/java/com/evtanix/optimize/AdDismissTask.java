/*
 * Hides the view's progress indicator and clears its starting flag. AdProgressHandler runs it on
 * the main thread when its timeout message arrives.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.NewsTouTiaoAdsView;

/**
 * 关掉启动微信的等待框, 之后可以再点
 */
public class AdDismissTask implements Runnable {
	private final NewsTouTiaoAdsView view;

	public AdDismissTask(NewsTouTiaoAdsView view) {
		this.view = view;
	}

	@Override
	public void run() {
		NewsTouTiaoAdsView.hideProgress(view);
		view.setWeixinStarting(false);
	}
}
