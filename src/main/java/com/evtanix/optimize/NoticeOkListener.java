/*
 * Only a constructor: it passes the password page and the dialog to DialogCancelListener, which
 * handles the click.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/** OK button of the password page's dialog: closes it. */
public class NoticeOkListener extends DialogCancelListener {

	public NoticeOkListener(WeiTuoRevisePassword page, Dialog dialog) {
		super(page, dialog);
	}
}
