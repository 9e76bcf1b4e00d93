/*
 * A runnable that fetches the notice TextView from DownloadProgress when it runs, not when it is
 * built; if that view is still null, the text is simply not shown.
 */
package com.evtanix.optimize;

import android.widget.TextView;

import com.evtanix.android.component.DownloadProgress;

/**
 * Shows a progress text in the download dialog; does nothing before the dialog is inflated.
 */
public class ProgressNoticeUpdater implements Runnable {

	private final DownloadProgress progress;
	private final String text;

	public ProgressNoticeUpdater(DownloadProgress progress, String text) {
		this.progress = progress;
		this.text = text;
	}

	@Override
	public void run() {
		TextView notice = DownloadProgress.getNoticeView(progress);
		if (notice != null) {
			notice.setText(text);
		}
	}
}
