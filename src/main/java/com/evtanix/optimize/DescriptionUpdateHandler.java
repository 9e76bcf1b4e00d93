/*
 * Handler on the main looper, so worker threads can send it messages and the dialog views are
 * touched only on the UI thread. Only HANDLER_UPDATE acts; other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.TejiDescriptionDialog;

/**
 * Applies the parsed description to the dialog's views on the UI thread.
 */
public class DescriptionUpdateHandler extends Handler {

	private final TejiDescriptionDialog dialog;

	public DescriptionUpdateHandler(TejiDescriptionDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TejiDescriptionDialog.HANDLER_UPDATE) {
			TejiDescriptionDialog.refreshViews(dialog);
		}
	}
}
