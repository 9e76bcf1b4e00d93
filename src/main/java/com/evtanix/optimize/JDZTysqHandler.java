/*
 * Turns the submit task's result codes into a message dialog.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.xinan.JDZTysqXinan;

/** 0: error notice, 1: application accepted (with 我的金点子); the text is JDZTysqXinan.getStatusMessage(). */
public class JDZTysqHandler extends Handler {

	private final JDZTysqXinan page;

	public JDZTysqHandler(JDZTysqXinan page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other codes are ignored; the text comes from static state set before the message was
		// sent, not from the message.
		if (msg.what == 0 || msg.what == 1) {
			// The second argument is true only for code 1.
			page.showMsgDialog(JDZTysqXinan.getStatusMessage(), msg.what == 1);
		}
	}
}
