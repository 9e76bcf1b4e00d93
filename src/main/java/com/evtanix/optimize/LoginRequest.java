/*
 * Carries a login mode, a force flag and an optional url for whoever handles the dispatched
 * action. The second ActionRequest argument is always -1.
 */
package com.evtanix.optimize;

/**
 * Asks for the login page. Mode 0 is the user login; 2 the login of a locally kept account.
 * The optional url is opened once the login has succeeded.
 */
public class LoginRequest extends ActionRequest {

	private final int loginMode;
	private final boolean force;
	private final String url;

	public LoginRequest(int actionType, int loginMode, boolean force) {
		// The short form leaves the url null.
		this(actionType, loginMode, force, null);
	}

	public LoginRequest(int actionType, int loginMode, boolean force, String url) {
		super(actionType, -1);
		this.loginMode = loginMode;
		this.force = force;
		this.url = url;
	}

	public int getLoginMode() {
		return loginMode;
	}

	public boolean isForce() {
		return force;
	}

	public String getUrl() {
		return url;
	}
}
