/*
 * Main-looper handler that owns one lazily created, indeterminate ProgressDialog for the invite
 * page; other message codes are ignored.
 */
package com.evtanix.optimize;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.qs.guojin.GuoJinMoreRecommendFriends;

/**
 * The invite page's wait dialog: 13 shows it with the text under "progressDialigBody", 15 hides it.
 */
public class FriendsHandler extends Handler {

	private final GuoJinMoreRecommendFriends page;
	private ProgressDialog progressDialog;

	public FriendsHandler(GuoJinMoreRecommendFriends page) {
		super(Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 13) {
			// The dialog is created once with the page's context and then reused, so later show
			// messages only change its text.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(GuoJinMoreRecommendFriends.getFriendsContext(page));
				progressDialog.setIndeterminate(true);
			}
			// getData gives an empty Bundle when none was set, and the text is then null.
			progressDialog.setMessage(msg.getData().getString("progressDialigBody"));
			progressDialog.show();
		} else if (msg.what == 15 && progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
