/*
 * Callback contract between a search list and its host; the host decides what the boolean result
 * means.
 */
package com.evtanix.optimize;

/** Host of a stock search list: asked to put the keyboard away while the list is used. */
public interface SearchAdapterListener {

	boolean hideSoftKeyboard();
}
