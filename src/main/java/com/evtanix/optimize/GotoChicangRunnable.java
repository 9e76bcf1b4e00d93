package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * No account is bound to the capital card yet. Logged in to trading with a user session: the broker
 * account is bound (virtual mode, figures from the trade server). Otherwise the card works on the
 * simulated account "-1", whose holdings are recorded by hand (2253) and kept on the server.
 */
public class GotoChicangRunnable implements Runnable {

	private final MyTradeCaptial captial;

	public GotoChicangRunnable(MyTradeCaptial captial) {
		this.captial = captial;
	}

	@Override
	public void run() {
		TradeDataManager tdm = TradeDataManager.getInstance();
		ComponentContainer settings = AppHolder.getUserSettings();
		UserAccount account = AppHolder.getUserAccount();
		if (settings != null && settings.isLogin() && account != null && account.getSid() != null) {
			tdm.setVirtual(captial.getContext(), true);
		} else {
			tdm.saveAccountId(captial.getContext(), "-1");
		}
		captial.decision();
	}
}
