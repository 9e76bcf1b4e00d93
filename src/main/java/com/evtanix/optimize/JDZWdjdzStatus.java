/*
 * Shared failure helper for the query and apply tasks.
 */
package com.evtanix.optimize;

import android.os.Handler;

import com.evtanix.android.component.xinan.JDZWdjdzXiNan;

/** Error path of the 我的金点子 requests. */
final class JDZWdjdzStatus {

	static void fail(Handler handler) {
		// The text is set before the message, so the handler reads the current value.
		JDZWdjdzXiNan.statusMessage = "网络异常，请稍后重试";
		handler.sendEmptyMessage(JDZWdjdzXiNan.UPDATERROR);
	}
}
