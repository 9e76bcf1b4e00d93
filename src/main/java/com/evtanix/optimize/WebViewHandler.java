/*
 * Runs on the looper it was created on, and drives the WebViewActivity's progress dialog and
 * browser history through the activity's static accessors.
 */
package com.evtanix.optimize;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.WebViewActivity;

/**
 * UI messages of WebViewActivity: 13 shows the progress dialog (text in "progressDialigBody"),
 * 15 closes it (page loaded or refreshed), 21 drops the page history (the close button goes back
 * to the first page).
 */
public class WebViewHandler extends Handler {

	private final WebViewActivity activity;

	public WebViewHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 13:
			// A dialog is shown only when none is stored and the activity is not finishing, so
			// repeated 13 messages never stack dialogs.
			if (!activity.isFinishing() && WebViewActivity.getProgressDialogOf(activity) == null) {
				WebViewActivity.setProgressDialogOf(activity, ProgressDialog.show(activity, null,
						msg.getData().getString("progressDialigBody"), true, true));
			}
			break;
		case 15: {
			ProgressDialog dialog = WebViewActivity.getProgressDialogOf(activity);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The stored dialog is cleared even when it was not showing, so the next 13 message
			// creates a new one.
			WebViewActivity.setProgressDialogOf(activity, null);
			break;
		}
		case 21:
			if (WebViewActivity.getBrowserOf(activity) != null) {
				WebViewActivity.getBrowserOf(activity).clearHistory();
			}
			break;
		default:
			break;
		}
	}
}
