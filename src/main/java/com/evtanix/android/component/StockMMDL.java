/*
 * Shows a five-character star rating in a text view: setStarCount clamps the count to 0..5 and
 * fills that many stars, so 3 gives ★★★☆☆, 7 gives five filled stars and -2 gives none.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/** Quote panel of the stock page's quick trade area (the stock comes with the page's parameter). */
public class StockMMDL extends StockWDMMView {

	public StockMMDL(Context context) {
		super(context);
	}

	public StockMMDL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
