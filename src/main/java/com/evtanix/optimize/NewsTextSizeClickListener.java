/*
 * Opens the app's font-size dialog from the title bar's size button; the page supplies only the
 * context.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.NewsZXContentPage;

/**
 * 正文页标题栏的字号按钮: 打开字号设置框, 选中的字号存进设置, 正文浏览器随之改变
 */
public class NewsTextSizeClickListener implements View.OnClickListener {
	private final NewsZXContentPage page;

	public NewsTextSizeClickListener(NewsZXContentPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		AppHolder.showFontSettingDialog(v, page.getContext());
	}
}
