/*
 * Closes the dialog, then dispatches a RequestMessage for the stored frame; only for frame 2602
 * does it attach a RuntimeParam of type 5 with the value 5026.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/** OK button of a JDZZXXINAN notice: opens the frame the dialog names (2602 login, 5027 apply, 5011). */
public class PositiveClickListener implements DialogInterface.OnClickListener {

	private final int frameId;

	public PositiveClickListener(Object owner, int frameId) {
		this.frameId = frameId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RequestMessage msg = new RequestMessage(0, frameId);
		if (frameId == 2602) {
			// 登录后回到金点子资讯
			msg.setParam(new RuntimeParam(5, Integer.valueOf(5026)));
		}
		AppHolder.dispatchAction(msg);
	}
}
