/*
 * start claims the dialog's send flag and runs this task on the thread pool. run makes two
 * blocking URL requests, first for an order number and then for its payment check, and picks a
 * message string. It then posts back to the main thread to clear the flag and, unless quiet, show
 * the message. The flag is cleared on every path, so a failed purchase never blocks the next one.
 */
package com.evtanix.optimize;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.component.TejiBuyDescriptionDialog;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import org.json.JSONObject;

/**
 * The URL purchase of a paid function (type from the dialog): asks the pay server for an order,
 * then asks once whether that order is paid, and tells the user the outcome. Only one purchase
 * runs at a time (the dialog's send flag).
 */
public class UrlBuyTask implements Runnable {

	private final TejiBuyDescriptionDialog dialog;
	private boolean quiet;

	public UrlBuyTask(TejiBuyDescriptionDialog dialog) {
		this.dialog = dialog;
	}

	/** @param quiet true: no notice afterwards */
	public void start(boolean quiet) {
		// If a purchase is already running on this dialog, this call does nothing, and its quiet
		// value is ignored.
		if (TejiBuyDescriptionDialog.isSmsSendStarted(dialog)) {
			return;
		}
		TejiBuyDescriptionDialog.setSmsSendStarted(dialog, true);
		this.quiet = quiet;
		ThreadPool.getInstance().execute(this);
	}

	@Override
	public void run() {
		Resources res = dialog.getResources();
		// Starts as the failure text and stays that way when the account or type is missing or no
		// order number is obtained.
		String message = res.getString(R.string.order_request_fail);
		UserAccount account = AppHolder.getUserAccount();
		String type = TejiBuyDescriptionDialog.getType(dialog);
		if (account != null && account.getAccount() != null && type != null) {
			String user = java.net.URLEncoder.encode(account.getAccount());
			String answer = AppUtils.requestUrl(res.getString(R.string.base_pay_url) + "op=SDKAuth&account=" + user
					+ "&userid=" + (account.getUserId() == null ? "" : account.getUserId()) + "&sid=" + type);
			String orderNumber = null;
			try {
				JSONObject json = new JSONObject(answer);
				// A negative errno, or an answer without orderNumber, leaves the order null; a
				// missing errno makes getInt throw, which lands in the catch.
				orderNumber = json.getInt("errno") >= 0 ? json.optString("orderNumber", null) : null;
			} catch (Exception e) {
				// An unparseable answer is only logged, and the failure text is kept.
				Logger.log("AM_CHARGE", "UrlBuyTask: " + e.getMessage(), true);
			}
			if (orderNumber != null) {
				// Payment is checked once, right after the order is made; an unpaid result gives
				// the order-auth error text, and there is no retry.
				boolean paid = PaySupport.isPaySuccessResponse(AppUtils.requestUrl(
						PaySupport.getInstance().buildUnionPayUrl(user, orderNumber, res)));
				message = res.getString(paid ? R.string.pay_success : R.string.order_auth_error);
			}
		}
		// Copied into a final local so the posted Runnable can read it.
		final String text = message;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Reset before the notice is shown, so the user can start another purchase while
				// it is open.
				TejiBuyDescriptionDialog.setSmsSendStarted(dialog, false);
				if (!quiet) {
					TejiBuyDescriptionDialog.showAlertDialog(dialog, dialog.getResources().getString(R.string.notice), text);
				}
			}
		});
	}
}
