/*
 * Bound to the main looper, so setImage and the time reset run on the UI thread whichever thread
 * sends the message. Message 1 with an empty list or a non-list object is ignored, as is any other
 * message code.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.xinan.ADViewPapers;

import java.util.List;

/**
 * UI side of the XiNan ad pager: a fetched, non-empty ad list replaces the pages; a failed fetch
 * clears the request time so the next call fetches again at once.
 */
public class ADViewPapersHandler extends Handler {

	private final ADViewPapers papers;

	public ADViewPapersHandler(ADViewPapers papers) {
		super(Looper.getMainLooper());
		this.papers = papers;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof List && !((List) msg.obj).isEmpty()) {
			papers.setImage((List) msg.obj);
		} else if (msg.what == 0) {
			ADViewPapers.setLastRequestTime(papers, 0);
		}
	}
}
