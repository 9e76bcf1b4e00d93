/*
 * Stores the current time in milliseconds in TradeDataManager before asking the capital view for
 * its holdings, so the stored time marks when the fetch started.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.android.component.MyTradeCaptial;

import java.util.Date;

/**
 * The daily fetch of the bound account from the trade server: capital (2605/1807) and holdings
 * with their average cost (2605/1808); the fetch time becomes the capital update time.
 */
public class XiaoCaiShengRequest {

	private final MyTradeCaptial captial;

	public XiaoCaiShengRequest(MyTradeCaptial captial) {
		this.captial = captial;
	}

	public void request() {
		Context context = captial.getContext();
		TradeDataManager.getInstance().storeValue(context, String.valueOf(new Date().getTime()));
		captial.requestWeituoChicang();
	}
}
