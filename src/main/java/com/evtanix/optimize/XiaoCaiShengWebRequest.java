/*
 * Fixes WebSiteRequest to mode 3, so request sends the bind text with the account and the session
 * id.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * Goes with the daily fetch: tells the capital record on the server which user session the
 * fetched fund account belongs to (WebSiteRequest mode 3).
 */
public class XiaoCaiShengWebRequest extends WebSiteRequest {

	public XiaoCaiShengWebRequest(MyTradeCaptial captial) {
		super(captial, 3);
	}
}
