/*
 * Runs on the worker handler's thread. It asks LgtActivity for the post's comments and passes the
 * activity's handler to receive the result; returning true marks each message as handled.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.lgt.LgtActivity;

/** 评论请求线程：消息的arg1是帖子pid，请求它的初始评论，结果发回主线程的handler */
public class WorkerCallback implements Handler.Callback {

	private final LgtActivity activity;

	public WorkerCallback(LgtActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.requestInitComment2(msg.arg1, LgtActivity.getHandler(activity));
		return true;
	}
}
