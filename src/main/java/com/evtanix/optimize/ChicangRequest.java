/*
 * Sends the holdings query, tagged with the instance id of the given capital page.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.MyTradeCaptial;

/** The trade account's holdings list (2605/1808), first 100 rows: code, name, volume, cost price. */
public class ChicangRequest {

	private final MyTradeCaptial captial;

	public ChicangRequest(MyTradeCaptial captial) {
		this.captial = captial;
	}

	public void request() {
		try {
			// ctrlcount=2 announces two control pairs, each an id line and a value line, separated
			// by CRLF.
			AppHolder.sendRequestWithParam(2605, 1808, FrameManager.getInstanceId(captial),
					"ctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=0\r\nctrlid_1=36695\r\nctrlvalue_1=100");
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
	}
}
