/*
 * Closes the clicked dialog, then has AppHolder dispatch a RequestMessage for frame 5028; which
 * button was pressed is ignored.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

/** “财富管理产品详情”：打开体验卡说明页（5028）。 */
public class FxntyksqDetailClickListener implements DialogInterface.OnClickListener {

	public FxntyksqDetailClickListener(Object owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppHolder.dispatchAction(new RequestMessage(0, 5028));
	}
}
