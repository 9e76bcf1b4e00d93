/*
 * Applies load results to a NewsTouTiao on the main thread, reading and writing the owner's fields
 * directly. With no adapter every message is dropped, including a refresh request.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.NewsTouTiao;

import java.util.List;

/**
 * 头条列表的主线程消息: 2 从第一页重新请求, 3 重画, 4 请求失败, 5 新数据到达, 8 缓存到达(还没有新数据时显示)
 */
public class LoadHandler extends Handler {
	final NewsTouTiao owner;

	public LoadHandler(NewsTouTiao owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		NewsAdapter adapter = owner.adapter;
		if (adapter == null) {
			return;
		}
		switch (msg.what) {
		case 2:
			NewsTouTiao.setLastRefreshTime(owner, System.currentTimeMillis());
			owner.pageIndex = 0;
			owner.loadUrl(owner.url);
			break;
		case 3:
			adapter.notifyDataSetChanged();
			break;
		case 4:
			setFooterVisible(false);
			// The cache is the fallback only when the item list exists and is still empty, so
			// fresh items already shown are never replaced.
			if (owner.newsItems != null && owner.newsItems.isEmpty()) {
				show(owner.cachedItems);
			}
			break;
		case 5:
			owner.isFirstLoad = false;
			owner.loadedCount = owner.newsItems.size();
			show(owner.newsItems);
			// The footer spinner stays while more items exist: total 50 with 20 loaded shows it,
			// and 50 of 50 hides it.
			setFooterVisible(owner.total > owner.loadedCount);
			break;
		case 8:
			if (owner.newsItems != null && owner.newsItems.isEmpty()) {
				show(owner.cachedItems);
			}
			break;
		default:
			break;
		}
	}

	private void show(List items) {
		if (items == null) {
			return;
		}
		owner.adapter.setData(items);
		owner.adapter.notifyDataSetChanged();
		// An empty list still clears the adapter, but no first item is applied.
		if (!items.isEmpty()) {
			NewsTouTiao.applyFirstItem(owner, (NewsItem) items.get(0));
		}
	}

	private void setFooterVisible(boolean visible) {
		if (owner.footerProgressView != null) {
			owner.footerProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
