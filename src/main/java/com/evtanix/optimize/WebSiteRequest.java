package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * The capital record the server keeps per account (2254/1310): mode 1 fetches it (table of holdings
 * + left money), 0 uploads the current holdings and left money, 2 deletes it, 3 binds the fund
 * account to the user session, 4 uploads today's profit ratio.
 */
public class WebSiteRequest {

	private final MyTradeCaptial captial;
	private final int mode;

	public WebSiteRequest(MyTradeCaptial captial, int mode) {
		this.captial = captial;
		this.mode = mode;
	}

	public void request() {
		TradeDataManager tdm = TradeDataManager.getInstance();
		String account = tdm.getAccountId();
		if (account == null) {
			return;
		}
		String text;
		switch (mode) {
		case 0:
			text = tdm.getCurrentCode();
			break;
		case 2:
			text = "op=delete\r\naccount=" + account;
			break;
		case 3:
			text = "op=bind\r\naccount=" + account + "\r\nsid=" + tdm.getUserSid();
			break;
		case 4:
			text = "op=jryk\r\naccount=" + account + "\r\nvalue=" + tdm.todayRatio;
			break;
		default:
			text = "op=get\r\naccount=" + account;
		}
		try {
			AppHolder.sendRequestWithParam(2254, 1310, FrameManager.getInstanceId(captial), text);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
	}
}
