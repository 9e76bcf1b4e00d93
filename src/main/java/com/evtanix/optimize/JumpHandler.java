/*
 * Handler that shows the jump panel once its data has loaded.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.JumpAppView;

/** Message 0 from JumpAppView's loader: the jump data is ready, show the panel. */
public class JumpHandler extends Handler {

	private final JumpAppView view;

	public JumpHandler(JumpAppView view) {
		// Bound to the main looper, so messages sent from a loader thread run on the UI thread.
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other codes are ignored.
		if (msg.what == 0) {
			// Title and description are each passed twice, one pair per parameter pair, and all
			// values come from JumpAppView's static state.
			view.showJumpView(JumpAppView.getTitle(), JumpAppView.getDescription(), JumpAppView.getTitle(),
					JumpAppView.getDescription(), JumpAppView.getUrl());
		}
	}
}
