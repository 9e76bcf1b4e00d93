/*
 * All behaviour comes from DialogCancelListener, which receives the page and dialog unchanged.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/** OK button of the password page's dialog: closes it. */
public class TitledOkListener extends DialogCancelListener {

	public TitledOkListener(WeiTuoRevisePassword page, Dialog dialog) {
		super(page, dialog);
	}
}
