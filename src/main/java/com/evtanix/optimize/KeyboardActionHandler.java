/*
 * Adapts the keyboard listener interface to a trade page: every action id goes unchanged to the
 * page's onImeAction, so both keyboards share one handling path.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Action keys of the trade page's own keyboard go to the page like its IME action. */
public class KeyboardActionHandler implements KeyboardActionListener {

	private final TransactionZxqygzStock page;

	public KeyboardActionHandler(TransactionZxqygzStock page) {
		this.page = page;
	}

	@Override
	public void onKeyboardAction(int actionId) {
		page.onImeAction(actionId);
	}
}
