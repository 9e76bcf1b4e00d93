/*
 * Shows the progress of a software update download and lets the user cancel it. After inflation
 * the view finds its notice text and cancel button and registers itself as listener on the
 * downloader held by UpdateManager, if one exists. Progress callbacks turn byte counts into a
 * percentage message that is posted through a Handler. Finishing or cancelling clears that
 * listener, tells the downloader to finish or cancel, and dispatches a matching action through
 * AppHolder.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.CancelDownloadAction;
import com.evtanix.optimize.DialogManager;
import com.evtanix.optimize.DownloadFinishedAction;
import com.evtanix.optimize.DownloadListener;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ProgressNoticeUpdater;
import com.evtanix.optimize.SoftUpdateDownloader;
import com.evtanix.optimize.UpdateManager;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class DownloadProgress extends LinearLayout implements OnClickListener, DownloadListener {
	private TextView noticeView;
	private Button cancelButton;
	public static final int DIALOGID = 2053;

	/**
	 * Created together with the view, so it is bound to the looper of the thread that built the
	 * view. Text updates posted from download callbacks run on that looper, not on the caller's
	 * thread.
	 */
	private Handler handler = new Handler();

	public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public DownloadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadProgress(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		noticeView = (TextView) findViewById(R.id.download_progress_notice);
		cancelButton = (Button) findViewById(R.id.btn_download_no);
		cancelButton.setOnClickListener(this);
		SoftUpdateDownloader softupdatedownloader = UpdateManager.getInstance().getDownloader();
		// With no downloader present, no listener is registered here.
		if (softupdatedownloader != null) {
			softupdatedownloader.setDownloadListener(this);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_download_no:
			// The dialog is dismissed first. The listener set in onFinishInflate is cleared only
			// after cancelDownload has been called.
			DialogManager.getInstance().dismissDialog();
			SoftUpdateDownloader softupdatedownloader = UpdateManager.getInstance().getDownloader();
			if (softupdatedownloader != null) {
				softupdatedownloader.cancelDownload();
				softupdatedownloader.setDownloadListener(null);
			}
			AppHolder.dispatchAction(new CancelDownloadAction(1));
			break;
		}
	}

	public static TextView getNoticeView(DownloadProgress downloadProgress) {
		return downloadProgress.noticeView;
	}

	@Override
	public void onDownloadProgress(String serverFilePath, long downloadSize, long fileSize) {
		// Example: 512 of 2048 bytes gives 0.25 × 100 = 25. The double division keeps fractions
		// until the int cast truncates them. A fileSize of 0 yields Infinity or NaN, which cast to
		// Integer.MAX_VALUE or 0.
		int per = (int) (((double) downloadSize / (double) fileSize) * 100.0);
		String text = "已下载" + per + "%，请稍后...";
		handler.post(new ProgressNoticeUpdater(this, text));
	}

	@Override
	public void onDownloadfinish(String serverFilePath, String saveFilePath) {
		SoftUpdateDownloader softupdatedownloader = UpdateManager.getInstance().getDownloader();
		if (softupdatedownloader != null) {
			softupdatedownloader.setDownloadListener(null);
			softupdatedownloader.finishDownload();
		}
		AppHolder.dispatchAction(new DownloadFinishedAction(1));
	}

}
