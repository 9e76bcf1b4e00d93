/*
 * Main-looper handler whose owner's class decides how a detail message is applied. Each page gets
 * msg.obj cast to the result type it expects.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.xinan.FinanceJjlcDetail;
import com.evtanix.android.component.xinan.FinanceXNLCDetail;
import com.evtanix.android.component.xinan.FinanceXTLCDetail;
import com.evtanix.android.component.xinan.FinanceYHLCDetail;

/**
 * UI side of the finance detail pages: what 1 shows the parsed detail, what 0 toasts the server's
 * message.
 */
public class DetailHandler extends Handler {

	private final View owner;

	public DetailHandler(View owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// If obj does not match the owner's expected type, a ClassCastException is thrown. An
			// owner of any other class ignores the message.
			if (owner instanceof FinanceJjlcDetail) {
				((FinanceJjlcDetail) owner).setDetailInfo((ResponseData) msg.obj);
			} else if (owner instanceof FinanceXNLCDetail) {
				((FinanceXNLCDetail) owner).setDetailInfo((DetailResult) msg.obj);
			} else if (owner instanceof FinanceXTLCDetail) {
				((FinanceXTLCDetail) owner).setDetailInfo((FinanceDetailResult) msg.obj);
			} else if (owner instanceof FinanceYHLCDetail) {
				((FinanceYHLCDetail) owner).setDetailInfo((FinanceYhlcResult) msg.obj);
			}
		} else if (msg.what == 0 && msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
			// Shows a toast only for a non-empty String; 2000 and 0 are passed to ToastBuilder as
			// given. Other what values are ignored.
			ToastBuilder.makeText(owner.getContext(), (String) msg.obj, 2000, 0).show();
		}
	}
}
