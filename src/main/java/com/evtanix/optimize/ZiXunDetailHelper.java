/*
 * Applies title and content results to the detail view on the main thread; other message codes are
 * ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

/**
 * 详情页的主线程消息: UPDATE_TITLE(obj 标题), MSG_CONTENT(obj 正文, null 为请求失败)
 */
public class ZiXunDetailHelper extends Handler {
	public static final int MSG_CONTENT = 2;
	private final ZiXunDetailXINan view;

	public ZiXunDetailHelper(ZiXunDetailXINan view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ZiXunDetailXINan.UPDATE_TITLE) {
			ZiXunDetailXINan.showTitle(view, (String) msg.obj);
		} else if (msg.what == MSG_CONTENT) {
			// A null body shows the xi_zwsj string resource instead of empty content.
			ZiXunDetailXINan.showContent(view, msg.obj != null ? (String) msg.obj : view.getResources().getString(
					com.evtanix.plat.android.ZhongxinjiantouSecurity.R.string.xi_zwsj));
		}
	}
}
