/*
 * Receives the URL that failed to load; the method returns void, so it cannot stop the error page.
 */
package com.evtanix.optimize;

/**
 * Told by a Browser when a page failed to load, before the error page is shown.
 */
public interface FailedLoadUrlListener {

	void onLoadUrlFailed(String url);
}
