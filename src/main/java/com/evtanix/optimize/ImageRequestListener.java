package com.evtanix.optimize;

import com.evtanix.android.component.NewsTouTiao;

import java.io.File;

/**
 * 头条图片下载完成: 从待下载名单里去掉, 重画列表
 */
public class ImageRequestListener implements OnNotifyDownloadListener {
	final NewsTouTiao owner;

	public ImageRequestListener(NewsTouTiao owner) {
		this.owner = owner;
	}

	@Override
	public void onNotifyfinish(String downUrl, String filePath) {
		if (filePath != null) {
			NewsTouTiao.getPendingImageNames(owner).remove(new File(filePath).getName());
		}
		if (NewsTouTiao.getHandler(owner) != null) {
			NewsTouTiao.getHandler(owner).obtainMessage(3).sendToTarget();
		}
	}

	@Override
	public void onNotifyProgress(String downUrl, boolean isWaiting, long totalCount, long currentCount) {
	}

	@Override
	public void onNotifyStoped() {
	}

	@Override
	public void onNotifyDownLoadError(String errorStr) {
	}
}
