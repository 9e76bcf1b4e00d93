/*
 * Serves both title-bar buttons with one listener, telling them apart by their place in the
 * parent.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.NewsZXContentPage;

/**
 * 正文页标题栏的两个按钮(先微信分享, 后字号): 第一个分享, 第二个设字号
 */
public class NewsTitleClickListener implements View.OnClickListener {
	private final NewsZXContentPage page;

	public NewsTitleClickListener(NewsZXContentPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Index 0 shares the news; any other index, or a parent that is not a ViewGroup, opens the
		// font dialog.
		boolean first = v.getParent() instanceof ViewGroup && ((ViewGroup) v.getParent()).indexOfChild(v) == 0;
		if (first) {
			NewsZXContentPage.shareNews(page);
		} else {
			AppHolder.showFontSettingDialog(v, page.getContext());
		}
	}
}
