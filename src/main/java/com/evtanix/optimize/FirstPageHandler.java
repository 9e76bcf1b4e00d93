/*
 * Handles FirstPage messages by their what code. Code 8 passes the message to PaySupport's
 * UnionPay result handling with the host activity, and 9 reapplies the title style from the VIP
 * state. Codes 3 and 23 show the order-failure and authorisation-error dialogs, and other codes
 * are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.firstpage.FirstPage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FirstPageHandler extends Handler {

	final FirstPage page;

	private FirstPageHandler(FirstPage firstpage) {
		page = firstpage;
	}

	public FirstPageHandler(FirstPage firstpage1,
			FirstPageMsgClickListener firstpagemsgclicklistener) {
		this(firstpage1);
	}

	@Override
	public void handleMessage(Message message) {
		int i = message.what;
		switch (i) {
		case 8:
			ComponentHost2 componenthost2 = AppHolder.getContextHolder();
			// Without a host there is no activity to pass, so the pay result is skipped.
			if (componenthost2 != null) {
				PaySupport.getInstance().handleUnionPayResult(message,
						componenthost2.getActivity());
			}
			break;
		case 9:
			FirstPage.callSetTitleStyle(page, FirstPage.getVipState(page).get());
			break;
		case 3:
			DialogUtils.showDialog(page.getContext(),
					page.getContext().getResources().getString(R.string.revise_notice),
					page.getContext().getResources().getString(R.string.order_request_fail));
			break;
		case 23:
			DialogUtils.showDialog(page.getContext(),
					page.getContext().getResources().getString(R.string.error),
					page.getContext().getResources().getString(R.string.order_auth_error));
			break;
		}
	}
}
