package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * Quote of one held stock (2205/1269): latest price (10) and previous close (34312) give the
 * holding's market value and today's profit. The answer goes to the card and on to TradeDataManager.
 */
public class HangqingRequest {

	public String stockCode;
	private final MyTradeCaptial captial;

	public HangqingRequest(MyTradeCaptial captial) {
		this.captial = captial;
	}

	public void request() {
		if (stockCode == null) {
			return;
		}
		try {
			AppHolder.sendRequestWithParam(2205, 1269, FrameManager.getInstanceId(captial), "\r\nstockcode=" + stockCode);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
	}
}
