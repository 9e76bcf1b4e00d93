/*
 * Hides the search panel when its slide-out animation ends and can then start a stock query for
 * the code that was typed.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.zxqygz.TransactionZxqygzStock;

/** The search panel slid out: it is hidden; with request set the code typed is looked up. */
public class SearchSlideOutListener implements Animation.AnimationListener {

	private final TransactionZxqygzStock page;
	private final LinearLayout panel;
	/**
	 * When false, the panel is only hidden.
	 */
	private final boolean request;

	public SearchSlideOutListener(TransactionZxqygzStock page, LinearLayout panel, boolean request) {
		this.page = page;
		this.panel = panel;
		this.request = request;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hidden at the end, not the start, so the panel stays visible while it slides.
		panel.setVisibility(View.GONE);
		if (request) {
			// The input is read only now, so anything typed during the animation is included.
			String code = TransactionZxqygzStock.getStockCodeInput(page).getText().toString();
			// Text that AppUtils.isStockCode rejects starts no query.
			if (AppUtils.isStockCode(code)) {
				TransactionZxqygzStock.doRequestStockQuery(page, code);
			}
		}
	}
}
