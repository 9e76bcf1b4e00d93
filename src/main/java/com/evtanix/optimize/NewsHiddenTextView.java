/*
 * Turns a runtime parameter into the content page's state by calling NewsZXContentPage's static
 * setters and then one of its init methods; it never displays anything itself.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.widget.TextView;

import com.evtanix.android.component.NewsZXContentPage;

/**
 * 资讯/消息正文页里看不见的一个子视图: 页面宿主把运行参数交给它, 它填好正文页再让正文页加载。
 * 24: NewsDetailParam(值或 extra), 资讯正文(2704/2209); 37: MessageListItem, 消息中心的一条消息(2729); 19: 地址。
 */
public class NewsHiddenTextView extends TextView implements ComponentLifecycle2 {
	private final NewsZXContentPage page;

	public NewsHiddenTextView(NewsZXContentPage page, Context context) {
		super(context);
		this.page = page;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param == null) {
			return;
		}
		// A null value falls back to the extra, so the payload can arrive either way. A type whose
		// payload has the wrong class is ignored.
		Object value = param.getValue() != null ? param.getValue() : param.getExtra();
		if (param.getType() == 24 && value instanceof NewsDetailParam) {
			NewsDetailParam detail = (NewsDetailParam) value;
			// sourceType 1 selects the F10 type and any other value the ZX type. seq, not id,
			// becomes the content id.
			NewsZXContentPage.setNewsType(page, detail.getSourceType() == 1 ? NewsZXContentPage.NEWS_TYPE_F10 : NewsZXContentPage.NEWS_TYPE_ZX);
			NewsZXContentPage.setUrl(page, detail.getUrl());
			NewsZXContentPage.setTitle(page, detail.getTitle());
			NewsZXContentPage.setContentId(page, detail.getSeq());
			NewsZXContentPage.initPage(page);
		} else if (param.getType() == 37 && value instanceof MessageListItem) {
			MessageListItem info = (MessageListItem) value;
			MessageItem msg = info.getMessage();
			// A list item without a message leaves the page untouched.
			if (msg == null) {
				return;
			}
			NewsZXContentPage.setNewsType(page, NewsZXContentPage.NEWS_TYPE_MSGCENTER);
			NewsZXContentPage.setMessageInfo(page, info);
			NewsZXContentPage.setMessageData(page, PushMessage.from(msg));
			NewsZXContentPage.setTitle(page, MessageItem.getTitle(msg));
			NewsZXContentPage.setContentId(page, MessageItem.getId(msg));
			NewsZXContentPage.initMsgPage(page);
		} else if (param.getType() == 19 && value instanceof String) {
			NewsZXContentPage.setNewsType(page, NewsZXContentPage.NEWS_TYPE_ZX);
			NewsZXContentPage.setUrl(page, (String) value);
			NewsZXContentPage.initPage(page);
		}
	}

	/**
	 * The lifecycle callbacks do nothing; this view only reacts to parseRuntimeParam.
	 */
	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
