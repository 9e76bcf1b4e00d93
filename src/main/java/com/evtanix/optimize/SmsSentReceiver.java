/*
 * Broadcast receiver for the sent-SMS result. It shows a success or failure toast on the invite
 * page, depending on whether the result code is RESULT_OK, then asks the page to dismiss its wait
 * dialog.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.android.component.qs.guojin.GuoJinMoreRecommendFriends;

/**
 * Hears the sent status of the invite SMS: tells the user the outcome and hides the wait dialog.
 */
public class SmsSentReceiver extends BroadcastReceiver {

	private final GuoJinMoreRecommendFriends page;

	public SmsSentReceiver(GuoJinMoreRecommendFriends page, Object unused) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GuoJinMoreRecommendFriends.showToast(page, getResultCode() == Activity.RESULT_OK ? "短信发送成功" : "短信发送失败");
		GuoJinMoreRecommendFriends.sendDismissMessage(page);
	}
}
