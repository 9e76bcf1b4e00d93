/*
 * A news list for one column that behaves like its parent in everything except coming to the
 * foreground, where it keeps its own column address.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一个资讯栏目的新闻列表(NewsColumnLm 里): 和头条一样分页、缓存图片、已读状态; 栏目地址由
 * parseRuntimeParam 的 19 号参数给出
 */
public class NewsGroup extends NewsTouTiao {

	public NewsGroup(Context context) {
		super(context);
	}

	public NewsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 头条页给已登录用户换成固定的头条文件；栏目页仍取本栏目的地址 */
	@Override
	public void onForeground() {
		// The address is saved before the parent can replace it; if it changed, the saved address
		// is put back and loaded again.
		String columnUrl = url;
		super.onForeground();
		if (columnUrl != null && !columnUrl.equals(url)) {
			url = columnUrl;
			loadUrl(url);
		}
	}

	@Override
	protected String getClassName() {
		return "NewsGroup";
	}
}
