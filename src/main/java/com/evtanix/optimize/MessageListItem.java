/*
 * Carries the tapped position, the message category and the message list to the detail page;
 * getMessage looks up the position only when called, so it reflects the list's contents at that
 * moment.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MessageCenterNew;

import java.util.ArrayList;

/**
 * 从消息中心打开消息正文页(2729)的参数: 点中的列表位置, 消息类别(栏目 msgType)和那个列表。
 * 正文页按类别发回已读广播。
 */
public class MessageListItem {
	public int position;
	private int category;
	private ArrayList messages;

	public MessageListItem(MessageCenterNew owner) {
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setMsgType(int msgType) {
		// The msgType is stored under the name category, and getCategory returns it unchanged.
		this.category = msgType;
	}

	public int getCategory() {
		return category;
	}

	public void setMessages(ArrayList messages) {
		this.messages = messages;
	}

	/** 点中的那条消息, 位置无效时为 null */
	public MessageItem getMessage() {
		if (messages == null || position < 0 || position >= messages.size()) {
			return null;
		}
		return (MessageItem) messages.get(position);
	}
}
