/*
 * A TextView that registers as a click handler and a stock-change observer, but every callback is
 * empty. It reports no user license (null) and returns false from isMultiable.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanix.optimize.StockChangeObserver;

public class CurveShakeStockButton extends TextView implements
		View.OnClickListener, StockChangeObserver {

	@Override
	public void onClick(View v) {
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            必须
	 */
	public CurveShakeStockButton(Context context) {
		super(context);
	}

	@Override
	public void onSidChanged(String oldSid, String newSid) {
	}

	@Override
	public void onNameChanged(String oldName, String newName) {
	}

	@Override
	public String getUserLicense() {
		return null;
	}

	@Override
	public boolean isMultiable() {
		return false;
	}
}
