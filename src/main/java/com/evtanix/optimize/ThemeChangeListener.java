/*
 * Callback run by ThemeUtil after a day/night mode change.
 */
package com.evtanix.optimize;

/**
 * Told by ThemeUtil when the day/night theme changes.
 */
public interface ThemeChangeListener {

	void notifyThemeChanged();
}
