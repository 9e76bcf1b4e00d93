/*
 * Clears out the headline image cache on each run by comparing each file's age with KEEP_TIME.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.NewsTouTiao;

import java.io.File;

/**
 * 删除头条图片缓存里超过7天没有改动的文件
 */
public class ExpiredImageDeleteTask implements Runnable {
	/**
	 * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
	 */
	private static final long KEEP_TIME = 7L * 24 * 60 * 60 * 1000;
	final NewsTouTiao owner;

	public ExpiredImageDeleteTask(NewsTouTiao owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File[] files = new File(NewsTouTiao.getImageCachePath(owner)).listFiles();
		// listFiles returns null when the path is missing or is not a directory, and then there is
		// nothing to delete.
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File f : files) {
			if (now - f.lastModified() > KEEP_TIME) {
				f.delete();
			}
		}
	}
}
