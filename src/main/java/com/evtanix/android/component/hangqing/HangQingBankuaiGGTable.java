/*
 * Configures the column-draggable table for a sector's member stocks. getBaseDataCollect names the
 * control, table, frame, columns and sort, and getExtrRequestStr adds the sector code received
 * through parseRuntimeParam. dataChanged records a new sort order and refreshes if a model already
 * exists.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SortStateData;
import com.evtanix.optimize.StockInfo2;

/**
 * 板块个股表：所在板块的个股按涨幅排序，领涨股(0)降序、领跌股(1)升序。
 */
public class HangQingBankuaiGGTable extends ColumnDragableTable {

	private static final int CTRL_ID = 4091;
	private static final int TABLE_ID = 1287;
	private static final int SORT_COLUMN = 34818;
	private static final int[] COLUMN_IDS = { 55, 10, 34818, 34820, 4 };
	private static final String[] COLUMN_NAMES = { "\u540d\u79f0", "\u73b0\u4ef7", "\u6da8\u5e45", "\u6da8\u8dcc",
			"\u4ee3\u7801" };
	/**
	 * Default frame id, replaced by the page's sort id whenever getBaseDataCollect finds page
	 * info.
	 */
	private int frameId = 2221;
	/** 点开的板块代码（板块行带来的StockInfo2），请求它的成分股 */
	private String sectorCode;

	public HangQingBankuaiGGTable(Context context) {
		super(context);
	}

	public HangQingBankuaiGGTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static String sortParams(int order) {
		// For order 1 this gives sortorder=1, a newline, then sortid=34818.
		return "sortorder=" + order + "\nsortid=" + SORT_COLUMN;
	}

	/** 0：领涨股（降序），1：领跌股（升序） */
	public int getCurrentSortId() {
		SortStateData sort = getSortStateData(CTRL_ID);
		// With no stored sort state this falls back to 0, so a fresh table requests sortorder=0.
		return sort == null ? 0 : sort.getSortOrder();
	}

	/** 切换领涨/领跌后从头重新请求 */
	public void dataChanged(int mode) {
		addFrameSortData(CTRL_ID, new SortStateData(mode, SORT_COLUMN, null, sortParams(mode)));
		// Without a model, the stored sort state only takes effect when getBaseDataCollect next
		// reads it.
		if (getModel() != null) {
			dataSetChanged();
		}
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {
		ComponentHost2 host = AppHolder.getContextHolder();
		if (host != null && host.getPageInfo() != null) {
			frameId = host.getPageInfo().getSortId();
		}
		int mode = getCurrentSortId();
		return new BaseDataCollect(this, CTRL_ID, TABLE_ID, frameId, PAGE_TYPE_GG, COLUMN_IDS, COLUMN_NAMES,
				sortParams(mode));
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValue() instanceof StockInfo2) {
			sectorCode = ((StockInfo2) param.getValue()).stockCode;
		}
	}

	@Override
	public String getExtrRequestStr(boolean defaultfield) {
		// Before a sector arrives this returns null, so no stock code is added to the request.
		return sectorCode == null ? null : "stockcode=" + sectorCode;
	}

	@Override
	public View getFooterView() {
		return null;
	}
}
