/*
 * Sorts messages so that pinned ones come before unpinned ones, then orders each band by time from
 * newest to oldest; the owner argument is not used.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MessageCenterNew;

import java.util.Comparator;

/**
 * 置顶(top 为 "1")的消息在前, 其余按时间从新到旧
 */
public class MessageComparator implements Comparator {

	public MessageComparator(MessageCenterNew owner) {
	}

	@Override
	public int compare(Object a, Object b) {
		MessageItem m1 = (MessageItem) a;
		MessageItem m2 = (MessageItem) b;
		// A null top is not equal to "1", so it counts as unpinned.
		boolean top1 = "1".equals(MessageItem.getTop(m1));
		boolean top2 = "1".equals(MessageItem.getTop(m2));
		if (top1 != top2) {
			return top1 ? -1 : 1;
		}
		long t1 = MessageItem.getTime(m1);
		long t2 = MessageItem.getTime(m2);
		// Returns -1, 1 or 0 directly, e.g. times 200 and 100 give -1, so 200 sorts first.
		return t1 > t2 ? -1 : (t1 < t2 ? 1 : 0);
	}
}
