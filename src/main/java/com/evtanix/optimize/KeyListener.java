/*
 * Back-key handler for the price-alert view's edit panel.
 */
package com.evtanix.optimize;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.component.CheckPreWarningListView;

/** 返回键：阈值编辑面板打开时先关闭面板 */
public class KeyListener implements View.OnKeyListener {

	private final CheckPreWarningListView view;

	public KeyListener(CheckPreWarningListView view) {
		this.view = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		View panel = CheckPreWarningListView.getEditPanel(view);
		// Any back-key action matches, so key-down closes the panel and the following key-up finds
		// it gone and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && panel != null && panel.getVisibility() == View.VISIBLE) {
			panel.setVisibility(View.GONE);
			return true;
		}
		// Returning false lets other keys, and back presses with no panel showing, reach default
		// handling.
		return false;
	}
}
