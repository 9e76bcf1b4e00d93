/*
 * Dismisses the dialog; then, only when AppHolder has a ComponentHost2, shows the loading text on
 * the view's jump button, makes the view unclickable and starts the download. Without a host, only
 * the dismiss happens.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.JumpAppView;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** "No network" dialog of the jump panel: OK hands the download to the host anyway. */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {

	private final JumpAppView view;
	private final ApkDownloadInfo info;

	public ConfirmDialogListener(JumpAppView view, ApkDownloadInfo info) {
		this.view = view;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ComponentHost2 host = AppHolder.getContextHolder();
		if (host != null) {
			JumpAppView.getJumpButton(view).setText(view.getResources().getString(R.string.jumpapp_bt_loading));
			JumpAppView.getSelfView(view).setClickable(false);
			host.startDownload(info);
		}
	}
}
