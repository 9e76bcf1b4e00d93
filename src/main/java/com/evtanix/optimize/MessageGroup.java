/*
 * Plain holder for one date group; the constructor ignores its owner and leaves items null until
 * it is filled.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MessageCenterNew;

import java.util.ArrayList;

/**
 * 消息中心按日期的一组: 日期(yyyy/MM/dd), 组内第一条的时间, 组内消息
 */
public class MessageGroup {
	public String date;
	public long time;
	public ArrayList items;

	public MessageGroup(MessageCenterNew owner) {
	}
}
