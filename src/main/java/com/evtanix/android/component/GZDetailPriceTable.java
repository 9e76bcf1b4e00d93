/*
 * The index version of the quote table: it reuses the parent's layout, request and update code and
 * only swaps the request ids and the field lists through the protected getters.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/** 股指行情详情表: the price dialog of an index, from the index quote (2223/1253). */
public class GZDetailPriceTable extends GGDetailPriceTable {

	/**
	 * The stock table's ids minus 13, whose name is dropped from FIELD_NAMES at the same position;
	 * the parent indexes both arrays together by row.
	 */
	private static final int[] FIELD_IDS = { 10, 34318, 34315, 7, 8, 9, 34312, 19 };
	private static final String[] FIELD_NAMES = { "最新", "涨跌", "涨幅", "今开", "最高", "最低", "昨收", "成交额" };

	public GZDetailPriceTable(Context context) {
		super(context);
	}

	public GZDetailPriceTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getFrameId() {
		return 2223;
	}

	@Override
	protected int getPageId() {
		return 1253;
	}

	@Override
	protected int[] getFieldIds() {
		return FIELD_IDS;
	}

	@Override
	protected String[] getFieldNames() {
		return FIELD_NAMES;
	}
}
