/*
 * Configures a ColumnDragableTable for the self-selected stock list. getBaseDataCollect supplies
 * the ids, the columns and the sort, and the extra request text lists the column ids in order. The
 * table has no footer.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.SortStateData;

/**
 * 自选股DDE表：自选股按大单净量(34370)排序，列为名称、大单净量、现价、涨幅，代码列作行的键。
 * 点击行打开个股(2205)。
 */
public class SelfcodeDDETable extends ColumnDragableTable {

	private static final int CTRL_ID = 4056;
	private static final int PAGE_ID = 1264;
	private static final int FRAME_ID = 2201;
	/**
	 * Order 0 on field 34370; the same text goes to both the sort state and the data collect.
	 */
	private static final String SORT_PARAMS = "sortorder=0\nsortid=34370";
	/**
	 * Parallel to COLUMN_NAMES; the last column holds the code.
	 */
	private static final int[] COLUMN_IDS = { 55, 34370, 10, 34818, 4 };
	private static final String[] COLUMN_NAMES = { "\u540d\u79f0", "\u5927\u5355\u51c0\u91cf", "\u73b0\u4ef7",
			"\u6da8\u5e45", "\u4ee3\u7801" };

	public SelfcodeDDETable(Context context) {
		super(context);
	}

	public SelfcodeDDETable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {
		// The sort state is added only once per control id, so a later sort is not replaced on the
		// next call.
		if (getSortStateData(CTRL_ID) == null) {
			addFrameSortData(CTRL_ID, new SortStateData(0, 34370, null, SORT_PARAMS));
		}
		return new BaseDataCollect(this, CTRL_ID, PAGE_ID, FRAME_ID, PAGE_TYPE_GG, COLUMN_IDS, COLUMN_NAMES, SORT_PARAMS);
	}

	/** 自选股表按列顺序取数 */
	@Override
	public String getExtrRequestStr(boolean defaultfield) {
		// Example: the five ids give "columnorder=55|34370|10|34818|4|", trailing bar included.
		// defaultfield does not change the result.
		StringBuilder order = new StringBuilder("columnorder=");
		for (int id : COLUMN_IDS) {
			order.append(id).append('|');
		}
		return order.toString();
	}

	@Override
	public View getFooterView() {
		return null;
	}
}
