/*
 * Main-looper handler that routes two message codes to the buy dialog's static refresh methods and
 * ignores any other code.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.TejiBuyDescriptionDialog;

/**
 * UI-thread updates of the buy dialog: 1 shows the new content, 2 the second-step text and label.
 */
public class DialogUpdateHandler extends Handler {

	private final TejiBuyDescriptionDialog dialog;

	public DialogUpdateHandler(TejiBuyDescriptionDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TejiBuyDescriptionDialog.HANDLER_UPDATE) {
			TejiBuyDescriptionDialog.refreshViews(dialog);
		} else if (msg.what == TejiBuyDescriptionDialog.HANDLER_UPDATE_DESCRIPTIONTEXT) {
			// The second-step message refreshes the button labels through refreshButtonLabels, and
			// nothing else in the dialog.
			TejiBuyDescriptionDialog.refreshButtonLabels(dialog);
		}
	}
}
