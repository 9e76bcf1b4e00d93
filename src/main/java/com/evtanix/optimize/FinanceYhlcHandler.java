/*
 * Main-thread handler for the bank product list results; unlike the trust handler it tracks a
 * refreshing flag and clears it on every failure, so a later success is not mistaken for a pull
 * refresh.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.xinan.FinanceYhlcXiNan;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * UI side of the bank product search list: shows a parsed list (after a pull refresh or as a
 * fresh list), or toasts the server's message, a network error or a timeout.
 */
public class FinanceYhlcHandler extends Handler {

	private final FinanceYhlcXiNan owner;

	public FinanceYhlcHandler(FinanceYhlcXiNan owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FinanceYhlcXiNan.RESULT_BACK_PARSE_OK:
			if (FinanceYhlcXiNan.isRefreshing(owner)) {
				// The flag is cleared before reloading, so the next parse result goes to
				// refreshList unless a new refresh sets the flag again.
				FinanceYhlcXiNan.setRefreshingFlag(owner, false);
				owner.loadinglistviewDataPulltofresh();
			} else {
				FinanceYhlcXiNan.refreshList(owner, msg.arg1);
			}
			break;
		case FinanceYhlcXiNan.RESULT_BACK_FAULT:
			if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
				owner.showMsgToast((String) msg.obj);
			}
			// Failures also clear the flag and stop the pull animation; error and timeout share
			// one branch that toasts a fixed network-unavailable text.
			FinanceYhlcXiNan.setRefreshingFlag(owner, false);
			FinanceYhlcXiNan.getRefreshListView(owner).onRefreshComplete();
			break;
		case FinanceYhlcXiNan.NET_CONNECTION_ERROR:
		case FinanceYhlcXiNan.NET_CONNECTION_TIMEOUT:
			FinanceYhlcXiNan.setRefreshingFlag(owner, false);
			FinanceYhlcXiNan.getRefreshListView(owner).onRefreshComplete();
			owner.showMsgToast(owner.getResources().getString(R.string.network_not_avaliable));
			break;
		default:
			break;
		}
	}
}
