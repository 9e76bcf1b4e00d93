/*
 * Main-thread handler that turns the trust list's background results into UI updates: a successful
 * parse either reloads through the pull-to-refresh path or refreshes the adapter, while failures
 * end the pull-refresh animation and toast a message.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.xinan.FinanceXtlcXiNan;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * UI side of the trust product list: shows a parsed list (after a pull refresh or as a fresh
 * list), or toasts the server's message, a network error or a timeout.
 */
public class FinanceXtlcHandler extends Handler {

	private final FinanceXtlcXiNan owner;

	public FinanceXtlcHandler(FinanceXtlcXiNan owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FinanceXtlcXiNan.RESULT_BACK_PARSE_OK:
			// A pending pull refresh takes the refresh path; otherwise arg1 is passed as it stands
			// to the adapter refresh.
			if (FinanceXtlcXiNan.isPendingRefresh(owner)) {
				owner.loadinglistviewDataPulltofresh();
			} else {
				FinanceXtlcXiNan.refreshAdapterOf(owner, msg.arg1);
			}
			// The list is marked loaded after either success path; the failure branches never set
			// it.
			FinanceXtlcXiNan.setLoaded(owner, true);
			break;
		case FinanceXtlcXiNan.RESULT_BACK_FAULT:
			// Only a non-empty String payload is toasted; any other payload just ends the refresh.
			if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
				owner.showMsgToast((String) msg.obj);
			}
			FinanceXtlcXiNan.getPullRefreshList(owner).onRefreshComplete();
			break;
		case FinanceXtlcXiNan.NET_CONNECTION_ERROR:
		case FinanceXtlcXiNan.NET_CONNECTION_TIMEOUT:
			FinanceXtlcXiNan.getPullRefreshList(owner).onRefreshComplete();
			owner.showMsgToast(owner.getResources().getString(R.string.network_not_avaliable));
			break;
		default:
			break;
		}
	}
}
