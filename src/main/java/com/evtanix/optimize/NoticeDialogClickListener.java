/*
 * Adds no behaviour of its own. Construction hands the settings layout and the dialog to
 * DialogCancelListener, whose click handling does the closing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import com.evtanix.android.component.ChicangSetLayout;

/** OK of the holdings settings' notice dialog: closes it, the input stays for correction. */
public class NoticeDialogClickListener extends DialogCancelListener {

	public NoticeDialogClickListener(ChicangSetLayout layout, Dialog dialog) {
		super(layout, dialog);
	}
}
