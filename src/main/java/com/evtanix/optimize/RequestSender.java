/*
 * Adds sendRequest, which takes a meta string, to the theme-change callback it extends.
 */
package com.evtanix.optimize;

/**
 * A market page that reports its clicks (statistics tags) and follows the day/night theme.
 */
public interface RequestSender extends ThemeChangeListener {
	void sendRequest(String metaString);
}
