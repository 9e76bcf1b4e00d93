/*
 * Builds a display record from a MessageItem through its static getters; every field is set only
 * in from(), and the getters return the fields as they are.
 */
package com.evtanix.optimize;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息正文页显示的一条消息: 操作类型(1 推送, 2 站内信, 3 温馨提示), 标题, 站内信地址, 推送 seq, 时间和正文(预警类推送没有 seq 时直接显示)
 */
public class PushMessage {
	private int operateType;
	private String title;
	private String url;
	private String seq;
	private String time;
	private String content;

	/** 由消息中心的一条消息得到; 正文就是标题 */
	public static PushMessage from(MessageItem item) {
		PushMessage m = new PushMessage();
		m.operateType = MessageItem.getOperaType(item);
		m.title = MessageItem.getTitle(item);
		m.url = MessageItem.getUrl(item);
		m.seq = MessageItem.getSeq(item);
		// Uses the item's rtime string when it is non-null; otherwise getTime is read as epoch
		// milliseconds and formatted in the device's default time zone and locale.
		m.time = MessageItem.getRtime(item) != null ? MessageItem.getRtime(item)
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(MessageItem.getTime(item)));
		m.content = MessageItem.getTitle(item);
		return m;
	}

	public int getOperateType() { return operateType; }
	public String getTitle() { return title; }
	public String getUrl() { return url; }
	public String getSeq() { return seq; }
	public String getTime() { return time; }
	public String getContent() { return content; }
}
