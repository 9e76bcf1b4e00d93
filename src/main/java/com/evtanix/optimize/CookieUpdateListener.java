/*
 * One-method callback handing over the url whose cookie was refreshed.
 */
package com.evtanix.optimize;

/**
 * Told by a Browser after the login cookie was refreshed and the page reloaded.
 */
public interface CookieUpdateListener {

	void notityUserInfoCookieUpdate(String cookieUrl);
}
