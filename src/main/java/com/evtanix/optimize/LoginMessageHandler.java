/*
 * Keeps one process-wide keyboard flag. Messages are handled on the main looper whichever thread
 * creates the handler, and the static volatile field lets any thread read the latest value. Other
 * codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Keyboard state of the trade login: message 0 = keyboard up (the tab bar makes room),
 * 1 = keyboard down. Remembers the state for the login page's layout.
 */
public class LoginMessageHandler extends Handler {

	private static volatile boolean keyboardShown;

	public LoginMessageHandler() {
		super(Looper.getMainLooper());
	}

	public static boolean isKeyboardShown() {
		return keyboardShown;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			keyboardShown = true;
		} else if (msg.what == 1) {
			keyboardShown = false;
		}
	}
}
