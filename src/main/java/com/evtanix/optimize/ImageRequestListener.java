package com.evtanix.optimize;

import com.evtanix.android.component.NewsTouTiao;

import java.io.File;

/**
 * 头条图片下载完成: 从待下载名单里去掉, 重画列表; 下载失败时也去掉, 下一页可以再下载
 */
public class ImageRequestListener implements OnNotifyDownloadListener {
	final NewsTouTiao owner;
	/** the image a download task's listener waits for: its name leaves the pending list on a failure too */
	private final String name;

	public ImageRequestListener(NewsTouTiao owner) {
		this(owner, null);
	}

	public ImageRequestListener(NewsTouTiao owner, String name) {
		this.owner = owner;
		this.name = name;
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
		if (name != null) {
			NewsTouTiao.getPendingImageNames(owner).remove(name);
		}
	}
}
