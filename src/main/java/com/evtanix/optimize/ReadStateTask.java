/*
 * A Runnable that hands the owner's readStates to accessSaveReadStates; the field is read when the
 * task runs, not when it is created.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MessageCenterNew;

/**
 * 把内存里的已读状态写进缓存文件
 */
public class ReadStateTask implements Runnable {
	private final MessageCenterNew owner;

	public ReadStateTask(MessageCenterNew owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MessageCenterNew.accessSaveReadStates(owner, owner.readStates);
	}
}
