/*
 * Handles the broadcast that carries a list position. It reads owner.unreadMessages when the
 * owner's message type is BMSGTYPE_ALL, and owner.messages otherwise, then marks that entry
 * through accessMarkRead.
 */
package com.evtanix.optimize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.android.component.MessageCenterNew;

import java.util.ArrayList;

/**
 * 消息正文页打开一条消息后发来的广播: 按列表位置把那条消息标成已读
 */
public class ReadStateReceiver extends BroadcastReceiver {
	private final MessageCenterNew owner;

	public ReadStateReceiver(MessageCenterNew owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra(MessageCenterNew.LIST_POSITION, MessageCenterNew.INVALIDATA_LIST_POSITION);
		ArrayList list = MessageCenterNew.accessMsgType(owner) == MessageCenterNew.BMSGTYPE_ALL ? owner.unreadMessages : owner.messages;
		// A null list, or a position outside 0..size-1 (including the default used when the extra
		// is missing), is ignored.
		if (list != null && position >= 0 && position < list.size()) {
			MessageCenterNew.accessMarkRead(owner, (MessageItem) list.get(position));
		}
	}
}
