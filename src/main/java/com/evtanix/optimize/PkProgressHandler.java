/*
 * A handler bound to the main looper, so messages sent from any thread run ChicangPk's refresh or
 * animation code on the UI thread; other what values are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.ChicangPk;

/** PK page messages on the UI thread: 0 shows the result texts, 1 draws one step of the bar. */
public class PkProgressHandler extends Handler {

	private final ChicangPk pk;

	public PkProgressHandler(ChicangPk pk) {
		super(Looper.getMainLooper());
		this.pk = pk;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			ChicangPk.callRefreshResultText(pk);
		} else if (msg.what == 1) {
			ChicangPk.callAnimateProgress(pk);
		}
	}
}
