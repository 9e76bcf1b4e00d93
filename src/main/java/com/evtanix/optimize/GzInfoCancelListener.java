package com.evtanix.optimize;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** Transfer info dialog cancelled: the info stays as it was. */
public class GzInfoCancelListener extends DialogCancelListener {

	public GzInfoCancelListener(TransactionZxqygzStock page) {
		super(page);
	}
}
