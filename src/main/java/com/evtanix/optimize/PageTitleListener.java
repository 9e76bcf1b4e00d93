/*
 * One callback that carries the title string of the shown page.
 */
package com.evtanix.optimize;

/**
 * Told by a Browser the title of the page it shows.
 */
public interface PageTitleListener {

	void onPageTitleLoaded(String title);
}
