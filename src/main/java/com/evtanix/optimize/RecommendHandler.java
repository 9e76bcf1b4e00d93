/*
 * Runs on the main looper, whichever thread creates it. A finished-request message installs the
 * list from msg.obj and then populates the rows. An icon message repopulates only when isSetData
 * is true, so an icon that arrives before any data triggers nothing.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.HXRecommendApp;

import java.util.List;

/**
 * Builds the recommended-app rows on the UI thread: a new list replaces the rows, a new icon
 * rebuilds rows already shown.
 */
public class RecommendHandler extends Handler {

	private final HXRecommendApp app;

	public RecommendHandler(HXRecommendApp app) {
		super(Looper.getMainLooper());
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HXRecommendApp.REQUEST_STATUS_REQUEST_FINISH) {
			HXRecommendApp.applyItems(app, (List) msg.obj);
			HXRecommendApp.populateItems(app);
		} else if (msg.what == RecommendLoadCallback.ICON_LOADED && app.isSetData()) {
			HXRecommendApp.populateItems(app);
		}
	}
}
