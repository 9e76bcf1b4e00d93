/*
 * Mutable record filled in by the trade page; keyboard starts null and index starts at 0 until
 * set, and page is only stored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** One input of a trade page with its keyboard and its index in the focus order. */
public class FocusHolder {

	public View view;
	public KeyboardHelper keyboard;
	public int index;

	private final TransactionZxqygzStock page;

	public FocusHolder(TransactionZxqygzStock page, View view) {
		this.page = page;
		this.view = view;
	}
}
