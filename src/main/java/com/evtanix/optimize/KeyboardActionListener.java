/*
 * One callback per pressed key, carrying its action id.
 */
package com.evtanix.optimize;

/** Told the keys of a trade page's own keyboard: a character typed or an action key. */
public interface KeyboardActionListener {

	void onKeyboardAction(int actionId);
}
