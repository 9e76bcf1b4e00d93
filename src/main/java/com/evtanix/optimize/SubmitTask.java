/*
 * AsyncTask that shows the progress dialog on the UI thread, sends the alarm change through
 * DeleteTask.send on a worker thread, and dismisses the dialog afterwards.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.os.AsyncTask;

import com.evtanix.android.component.CheckPreWarningListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 修改选中预警的阈值(reqtype=modifyalarm, value=输入值)，应答是当前模式的新列表 */
public class SubmitTask extends AsyncTask<String, Void, Boolean> {

	private final CheckPreWarningListView view;
	private final Dialog progress;

	public SubmitTask(CheckPreWarningListView view, Dialog progress) {
		this.view = view;
		this.progress = progress;
	}

	@Override
	protected void onPreExecute() {
		if (progress != null) {
			progress.show();
		}
	}

	@Override
	protected Boolean doInBackground(String... ids) {
		try {
			// ids[0] is the alarm id; the typed value is URL-encoded as UTF-8 so spaces or symbols
			// survive the query string.
			return DeleteTask.send(view, "modifyalarm", "&id=" + ids[0] + "&value="
					+ URLEncoder.encode(CheckPreWarningListView.getInputValue(view), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		// Dismissed whether or not the request was sent.
		if (progress != null) {
			progress.dismiss();
		}
	}
}
