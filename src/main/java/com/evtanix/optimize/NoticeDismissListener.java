/*
 * Dismiss listener whose constructor ignores its argument and whose onDismiss is empty, so closing
 * the notice changes no state.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCaptial;

/** Nothing to undo when the capital card's notice was closed. */
public class NoticeDismissListener implements DialogInterface.OnDismissListener {

	public NoticeDismissListener(MyTradeCaptial captial) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
