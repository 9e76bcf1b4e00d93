package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 五星评级: a row of five stars, the first count filled, for the stock it was set for. */
public class StarLine extends TextView {

	private String stockCode;

	public StarLine(Context context) {
		super(context);
	}

	public StarLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStarCount(int count, String stockCode) {
		this.stockCode = stockCode;
		count = Math.max(0, Math.min(5, count));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			sb.append(i < count ? '★' : '☆');
		}
		setText(sb);
	}
}
