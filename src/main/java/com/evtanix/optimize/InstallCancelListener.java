/*
 * Reuses the generic dialog-cancel behaviour for the install prompt, passing the page on as owner.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.QitaPage;

/**
 * A button of QitaPage's install prompt for the fund app: closes the prompt.
 */
public class InstallCancelListener extends DialogCancelListener {

	public InstallCancelListener(QitaPage page) {
		super(page);
	}
}
