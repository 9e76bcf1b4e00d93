/*
 * Routes clicks from the capital page's two title buttons by the drawable id each carries as its
 * tag. The delete icon goes to the shared capital view when one is registered; any other click
 * dispatches a request message.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * The capital page's two title buttons (tag = drawable id): delete asks to drop the account's
 * capital record, settings opens the holdings settings (2253).
 */
public class TitleButtonClickListener implements View.OnClickListener {

	public TitleButtonClickListener(MyTradeCaptialPage page) {
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Anything that is not the delete icon's id, including a missing or non-Integer tag, falls
		// to the else branch.
		if (tag instanceof Integer && ((Integer) tag).intValue() == R.drawable.mytrade_capital_icon_delete) {
			if (TradeDataManager.getInstance().captialView != null) {
				TradeDataManager.getInstance().captialView.deleteAccount();
			}
		} else {
			AppHolder.dispatchAction(new RequestMessage(1, 2253));
		}
	}
}
