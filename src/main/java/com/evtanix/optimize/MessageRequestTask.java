/*
 * Works in two phases: run fetches the url and parses the JSON on whatever thread runs it, then
 * posts apply to the owner's handler, so the list is changed only on that handler's thread. apply
 * calls onRefreshComplete, merges the received messages into owner.messages without duplicates,
 * stops load-more after an empty old page, redisplays the list and writes the merged list to the
 * cache.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MessageCenterNew;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 在线程池里取一页消息(type new: 比锚点新的, old: 比锚点旧的), 回到主线程合并进列表、写缓存并刷新。
 * 一页旧消息为空时不再上拉加载。请求失败时列表保持原样。
 */
public class MessageRequestTask implements Runnable {
	private final MessageCenterNew owner;
	private final boolean isCache;
	private final String url;
	private final String type;
	private final ArrayList cachedMessages;

	public MessageRequestTask(MessageCenterNew owner, boolean isCache, String url, String type, ArrayList cachedMessages) {
		this.owner = owner;
		this.isCache = isCache;
		this.url = url;
		this.type = type;
		this.cachedMessages = cachedMessages;
	}

	@Override
	public void run() {
		String json = AppUtils.requestUrl(url);
		// A null body becomes a null list, which apply treats as failure.
		final ArrayList received = json == null ? null : MessageCenterNew.accessParseMessageList(owner, json, 0);
		MessageCenterNew.accessHandler(owner).post(new Runnable() {
			@Override
			public void run() {
				apply(received);
			}
		});
	}

	/**
	 * Identity is id, operaType and rtime joined by '#', e.g. "12#3#t1"; items equal in all three
	 * count as the same message.
	 */
	private String keyOf(MessageItem m) {
		return MessageItem.getId(m) + "#" + MessageItem.getOperaType(m) + "#" + MessageItem.getRtime(m);
	}

	private void apply(ArrayList received) {
		// Called before the failure check, so the refresh ends on failure too.
		owner.onRefreshComplete();
		if (received == null) {
			Logger.log(MessageCenterNew.TAG, "request failed: " + url);
			owner.showNormal(false);
			return;
		}
		if (isCache) {
			// Only a successful cache-sourced request clears cacheEnabled; a failure leaves it
			// set.
			owner.cacheEnabled = false;
		}
		HashSet known = new HashSet();
		for (Object o : owner.messages) {
			known.add(keyOf((MessageItem) o));
		}
		// New items are appended in arrival order after the existing ones, and no sorting happens
		// here; a HashSet add that returns false marks a duplicate.
		for (Object o : received) {
			if (known.add(keyOf((MessageItem) o))) {
				owner.messages.add(o);
			}
		}
		// Only an empty page of older messages ends paging; an empty page of newer ones does not.
		if (MessageCenterNew.TYPE_OLD.equals(type) && received.isEmpty()) {
			MessageCenterNew.accessSetCanLoadMore(owner, false);
		}
		owner.showNormal(true);
		MessageCenterNew.accessWriteMessagesToCache(owner, owner.messages);
	}
}
