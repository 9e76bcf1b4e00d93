package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.xinan.JDZZXYYBLoginXINAN;

/**
 * UI handler of the login pages (WeituoLogin, NewLogin, JDZZXYYBLoginXINAN); it acts by the owner's
 * type. JDZZXYYBLoginXINAN: HANDLER_LOGIN_FIRST opens trade login.
 */
public class LoginHandler extends Handler {

	private final Object owner;

	public LoginHandler(Object owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner instanceof JDZZXYYBLoginXINAN) {
			if (msg.what == JDZZXYYBLoginXINAN.HANDLER_LOGIN_FIRST) {
				JDZZXYYBLoginXINAN.triggerLogin((JDZZXYYBLoginXINAN) owner);
			}
		}
	}
}
