/*
 * Builds one trial request from the trimmed name, the phone, the third-level branch id and the
 * selected level, then posts the outcome to the page handler.
 */
package com.evtanix.optimize;

import org.json.JSONObject;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/** Sends the 体验申请 (name, phone, branch, level) to /jdz/trial; the answer's message is shown. */
public class FxntyksqSubmitTask extends FxntyksqDataTask {

	public FxntyksqSubmitTask(JDZFxntyksqXiNan view, Object unused) {
		super(view, unused);
	}

	@Override
	public void run() {
		String branch = chosen(JDZFxntyksqXiNan.getServerItems3(view), JDZFxntyksqXiNan.getBranchIndex3(view));
		JSONObject o = AccountManager.request("trial?name="
				+ AccountManager.enc(JDZFxntyksqXiNan.getNameEdit(view).getText().toString().trim())
				+ "&phone=" + AccountManager.enc(JDZFxntyksqXiNan.getPhoneEdit(view).getText().toString())
				+ "&branch=" + AccountManager.enc(branch) + "&level=" + JDZFxntyksqXiNan.getSelectedLevel());
		// Success needs an answer whose code is "0"; success posts 4, anything else 3.
		boolean ok = o != null && "0".equals(o.optString("code"));
		// With no answer object a fixed network-error text is shown; otherwise the server's
		// message is shown, even on failure.
		String text = o == null ? "网络异常，请稍后重试" : o.optString("message");
		JDZFxntyksqXiNan.getHandler(view).obtainMessage(ok ? 4 : 3, text).sendToTarget();
	}
}
