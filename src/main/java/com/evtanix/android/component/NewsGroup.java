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

	@Override
	protected String getClassName() {
		return "NewsGroup";
	}
}
