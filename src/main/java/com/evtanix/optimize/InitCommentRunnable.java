/*
 * Reads the default comment text from the cache directory, falls back to the bundled asset, parses
 * it and posts the model to the activity's handler.
 */
package com.evtanix.optimize;

import android.os.Handler;

import com.evtanix.android.lgt.LgtActivity;

import java.io.File;

/**
 * 没有带数据打开时：读首页热帖节点缓存的热帖（没有缓存时用内置的），解析后以消息0交给页面，失败时obj为null
 */
public class InitCommentRunnable implements Runnable {

	private final LgtActivity activity;

	public InitCommentRunnable(LgtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String text = AppUtils.readFile(new File(activity.getCacheDir().getAbsolutePath() + File.separator
				+ "firstpage" + File.separator + "lgt_default.txt"));
		// An empty cached file counts as missing, so the bundled asset is read instead.
		if (text == null || "".equals(text)) {
			text = AppUtils.readAsset(activity.getAssets(), "firstpage" + File.separator + "lgt_default.txt");
		}
		CommentDataModel model = CommentParser.parseDataModel(0, text);
		Handler handler = LgtActivity.getHandler(activity);
		// With no handler no message is sent and the parsed model is dropped.
		if (handler != null) {
			handler.obtainMessage(0, model).sendToTarget();
		}
	}
}
