/*
 * Click handler that forwards to the static showFontDialog of the detail page it was built with;
 * the clicked view is ignored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

/** 详情页标题栏的"字体"按钮: 弹出字号选择 */
public class FontButtonClickListener implements View.OnClickListener {
	private final ZiXunDetailXINan view;

	public FontButtonClickListener(ZiXunDetailXINan view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		ZiXunDetailXINan.showFontDialog(view);
	}
}
