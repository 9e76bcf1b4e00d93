/*
 * Single callback carrying the fund info item and its new expanded state.
 */
package com.evtanix.optimize;

import com.evtanix.android.xinan.FinanceJjlcInfoItem;

/**
 * An info item of the fund detail was expanded (checked) or collapsed.
 */
public interface OnItemCheckedChangeListener {

	void onCheckedChanged(FinanceJjlcInfoItem item, boolean checked);
}
