/*
 * Stores one message's parsed fields privately and exposes them only through static get/set pairs
 * that take the item as their first argument. The constructor ignores its owner, so every field
 * starts at its Java default: null strings, zero numbers and read false.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MessageCenterNew;

/**
 * 消息中心的一条消息. 字段由 MessageCenterNew 经静态存取方法读写(解析、缓存、排序、分组)
 */
public class MessageItem {
	/**
	 * Together with operaType and rtime, forms the identity MessageRequestTask uses to drop
	 * duplicates and the key MessageListAdapter uses to look up read state.
	 */
	private String id;
	private String title;
	/**
	 * Epoch milliseconds: the adapter formats it through new Date(time), and MessageComparator
	 * sorts larger values first.
	 */
	private long time;
	/**
	 * Joined into the duplicate and read-state keys as text, e.g. 3 becomes "3".
	 */
	private int operaType;
	private int bmsgType;
	/**
	 * Third part of the identity key; a null value still takes part in it, as the text "null" in
	 * MessageRequestTask's key.
	 */
	private String rtime;
	/**
	 * Only the exact text "1" marks a message as pinned in MessageComparator.
	 */
	private String top;
	private String del;
	/**
	 * MessageListAdapter decides bold or grey from the owner's readStates map, not from this
	 * field.
	 */
	private boolean read;
	private String url;
	private String seq;
	private String ctime;
	private String stockCode;
	private int type;

	public MessageItem(MessageCenterNew owner) {
	}

	public static void setId(MessageItem m, String v) { m.id = v; }
	public static String getId(MessageItem m) { return m.id; }
	public static void setTitle(MessageItem m, String v) { m.title = v; }
	public static String getTitle(MessageItem m) { return m.title; }
	public static void setTime(MessageItem m, long v) { m.time = v; }
	public static long getTime(MessageItem m) { return m.time; }
	public static void setOperaType(MessageItem m, int v) { m.operaType = v; }
	public static int getOperaType(MessageItem m) { return m.operaType; }
	public static void setBmsgType(MessageItem m, int v) { m.bmsgType = v; }
	public static int getBmsgType(MessageItem m) { return m.bmsgType; }
	public static void setRtime(MessageItem m, String v) { m.rtime = v; }
	public static String getRtime(MessageItem m) { return m.rtime; }
	public static void setTop(MessageItem m, String v) { m.top = v; }
	public static String getTop(MessageItem m) { return m.top; }
	public static void setDel(MessageItem m, String v) { m.del = v; }
	public static String getDel(MessageItem m) { return m.del; }
	public static void setRead(MessageItem m, boolean v) { m.read = v; }
	public static boolean isRead(MessageItem m) { return m.read; }
	public static void setUrl(MessageItem m, String v) { m.url = v; }
	public static String getUrl(MessageItem m) { return m.url; }
	public static void setSeq(MessageItem m, String v) { m.seq = v; }
	public static String getSeq(MessageItem m) { return m.seq; }
	public static void setCtime(MessageItem m, String v) { m.ctime = v; }
	public static String getCtime(MessageItem m) { return m.ctime; }
	public static void setStockCode(MessageItem m, String v) { m.stockCode = v; }
	public static String getStockCode(MessageItem m) { return m.stockCode; }
	public static void setType(MessageItem m, int v) { m.type = v; }
	public static int getType(MessageItem m) { return m.type; }
}
