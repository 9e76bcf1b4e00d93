package com.evtanix.optimize;

/** The login frame, told when a login page wants to log in: account, password, login type (2 experience card). */
public interface LoginStateChangedListener {

	void onStateChanged(String account, String password, int type);
}
