/*
 * Its methods are called from the loader's worker thread. Each one posts a message to the Handler
 * returned by HXRecommendApp.getAdapter, so the widget only touches its views on that Handler's
 * thread.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.HXRecommendApp;

import java.util.List;

/**
 * Passes the loader's results to the widget's handler, so the rows are built on the UI thread.
 */
public class RecommendLoadCallback {

	/** what of an icon that arrived after the list. */
	public static final int ICON_LOADED = 3;

	private final HXRecommendApp app;

	public RecommendLoadCallback(HXRecommendApp app, Object unused) {
		this.app = app;
	}

	public void onListLoaded(List list) {
		Message msg = Message.obtain();
		msg.what = HXRecommendApp.REQUEST_STATUS_REQUEST_FINISH;
		msg.obj = list;
		HXRecommendApp.getAdapter(app).sendMessage(msg);
	}

	public void onIconLoaded() {
		// Nothing is attached to the message; it only asks the handler to rebuild the rows already
		// shown.
		HXRecommendApp.getAdapter(app).sendEmptyMessage(ICON_LOADED);
	}
}
