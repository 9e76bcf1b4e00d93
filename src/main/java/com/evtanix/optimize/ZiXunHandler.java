/*
 * Main-thread handler for the news list: on the login-first message it dispatches a RequestMessage
 * with 1 and 2602 through AppHolder, and it ignores all other messages.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.xinan.ZiXunListXINan;

/**
 * 列表页的主线程消息: HANDLER_LOGIN_FIRST 打开登录页(2602)
 */
public class ZiXunHandler extends Handler {

	public ZiXunHandler(ZiXunListXINan view) {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ZiXunListXINan.HANDLER_LOGIN_FIRST) {
			AppHolder.dispatchAction(new RequestMessage(1, 2602));
		}
	}
}
