/*
 * Main-thread handler shared by the NewsTouTiaoAdsView helpers. AdLoadTask posts ad lists to it
 * from its worker thread. The timeout message runs the view's dismiss task. Messages with any
 * other what are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.NewsTouTiaoAdsView;

import java.util.List;

/**
 * 头条广告位的主线程消息: 1 启动微信的等待框到时(5 秒)关掉, 2 广告列表到了(obj 为 NewsAdItem 列表)
 */
public class AdProgressHandler extends Handler {
	public static final int MSG_PROGRESS_TIMEOUT = 1;
	public static final int MSG_AD_LIST = 2;
	private final NewsTouTiaoAdsView view;

	public AdProgressHandler(NewsTouTiaoAdsView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_PROGRESS_TIMEOUT) {
			Runnable dismiss = NewsTouTiaoAdsView.getDismissTask(view);
			if (dismiss != null) {
				dismiss.run();
			}
		} else if (msg.what == MSG_AD_LIST) {
			// The cast relies on the sender; AdLoadTask sends only non-null ArrayLists of
			// NewsAdItem under this code.
			NewsTouTiaoAdsView.notifyDataChanged(view, (List) msg.obj);
		}
	}
}
