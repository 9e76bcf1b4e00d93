/*
 * One-method callback; the boolean tells whether the refresh succeeded, and the url comes with it.
 */
package com.evtanix.optimize;

/**
 * Told when the login cookie of the web pages has been refreshed: true with the
 * url the cookie was set for, false when the refresh failed.
 */
public interface CookieListener {

    void cookieUpdated(boolean result, String cookieUrl);
}
