/*
 * AsyncTask that shows an optional progress dialog, sends the deletion off the UI thread through
 * send, and then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.os.AsyncTask;

import com.evtanix.android.component.CheckPreWarningListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 删除一条预警：经行情服务器转给预警后台(host=alarm, reqtype=delalarm)，应答是当前模式的新列表，
 * 回到页面的receive
 */
public class DeleteTask extends AsyncTask<String, Void, Boolean> {

	protected final CheckPreWarningListView view;
	private final Dialog progress;

	public DeleteTask(CheckPreWarningListView view, Dialog progress) {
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
		// execute needs at least one id, and only the first one is used.
		return send(view, "delalarm", "&id=" + ids[0]);
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/** 同列表请求的账号、用户id和状态，加上reqtype和额外参数 */
	static boolean send(CheckPreWarningListView view, String reqtype, String extra) {
		UserAccount ua = AppHolder.getUserAccount();
		// Without a logged-in account nothing is sent and the method returns false.
		if (ua == null || ua.getAccount() == null) {
			return false;
		}
		try {
			// The account and user id are trimmed and URL-encoded, and a null user id becomes
			// empty. extra is appended as is, so it must begin with "&". For example, reqtype
			// delalarm with extra "&id=7" gives a url ending in "&userid=<id>&id=7".
			String body = "host=alarm\r\nurl=index.php?reqtype=" + reqtype + "&platform=gphone"
					+ "&account=" + URLEncoder.encode(ua.getAccount().trim(), "UTF-8")
					+ "&state=" + CheckPreWarningListView.getMode(view)
					+ "&userid=" + (ua.getUserId() == null ? "" : URLEncoder.encode(ua.getUserId().trim(), "UTF-8"))
					+ extra;
			AppHolder.sendRequestWithParam(2105, 1313, FrameManager.getInstanceId(view), body);
			// True only means the request was handed to AppHolder.
			return true;
		} catch (InstanceIdException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}
}
