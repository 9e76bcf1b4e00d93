package com.evtanix.optimize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;

/**
 * The software update: downloads the new version's package from the update server while the
 * DownloadProgress dialog shows how far it got, then offers to install it.
 */
public class UpdateManager {

	private static final UpdateManager instance = new UpdateManager();

	private SoftUpdateDownloader downloader;
	private Activity activity;

	public static UpdateManager getInstance() {
		return instance;
	}

	/** The running or last download, null before any. */
	public SoftUpdateDownloader getDownloader() {
		return downloader;
	}

	/** The package the update server offers. */
	public static String getUpdateUrl() {
		return ServerSettings.httpBase() + "/update/app.apk";
	}

	/** Starts downloading url and shows the progress dialog (DownloadProgress) on activity. */
	public void startUpdate(Activity activity, String url) {
		if (downloader != null && downloader.getState() == SoftUpdateDownloader.STATE_RUNNING) {
			return;
		}
		this.activity = activity;
		File dir = activity.getExternalFilesDir(null);
		downloader = new SoftUpdateDownloader(url, new File(dir != null ? dir : activity.getFilesDir(),
				AppUtils.getFileName(url)));
		// The dialog body registers itself as the listener while it is inflated.
		View body = View.inflate(activity, R.layout.component_downloadprogress, null);
		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle(activity.getResources().getString(R.string.update_application_info))
				.setView(body).setCancelable(false).create();
		DialogManager.getInstance().showDialog(dialog);
		downloader.start();
	}

	/** After a cancel: the partial file is removed. */
	void onDownloadCancelled() {
		if (downloader != null) {
			downloader.getSaveFile().delete();
		}
	}

	/** After the download: the progress dialog closes and the user is asked to install. */
	void showInstallPrompt() {
		DialogManager.getInstance().dismissDialog();
		if (activity == null || activity.isFinishing() || downloader == null) {
			return;
		}
		final File apk = downloader.getSaveFile();
		Dialog prompt = new AlertDialog.Builder(activity)
				.setTitle(activity.getResources().getString(R.string.notice))
				.setMessage("新版本已下载完成，是否现在安装？")
				.setNegativeButton(activity.getResources().getString(R.string.button_cancel), null)
				.setPositiveButton(activity.getResources().getString(R.string.button_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								install(apk);
							}
						}).create();
		DialogManager.getInstance().showDialog(prompt);
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android 7 a file is handed to the installer through the app's FileProvider;
		// before, the installer takes only a file URI.
		Uri uri = Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(activity, "com.evtanix.plat.android.update", apk) : Uri.fromFile(apk);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			ToastBuilder.make(activity, "没有可以安装的程序", 2000, 1).show();
		}
	}
}
