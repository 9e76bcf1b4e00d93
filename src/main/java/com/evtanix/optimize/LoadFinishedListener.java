/*
 * Receives the URL of each page whose loading finished.
 */
package com.evtanix.optimize;

/**
 * Told by a Browser when a page has finished loading.
 */
public interface LoadFinishedListener {

	void onLoadFinished(String url);
}
