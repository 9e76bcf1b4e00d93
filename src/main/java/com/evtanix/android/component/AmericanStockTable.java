/*
 * Market table for one stock list that opens the detail page of the tapped stock and restores the
 * scroll position when shown again. A tap inside the loaded row window gives name and code for the
 * detail action. It also sends a selection of all loaded names and codes with the tapped index.
 * The overrides give the base class its page and frame ids, the extra column ids and a plain-text
 * request with row count, start row and control value.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestHeader;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SelectionParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StringList;
import com.evtanix.optimize.TableModel;

public class AmericanStockTable extends MarketTableBase {

	public static final int CODE = 4;
	public static final int NAME = 55;
	public static final int ZHANGDIE = 34820;//涨跌
	public static final int JINZHI = 10;
	public static final int ZHANGFU = 34818;//涨幅

	public AmericanStockTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmericanStockTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AmericanStockTable(Context context) {
		super(context);
	}

	@Override
	public void onForeground() {
		// On API 14 and later, scrolls back to the first visible row saved at the last tap, if
		// any.
		if (Build.VERSION.SDK_INT >= 14) {
			if (savedPosition != -1) {
				setSelection(savedPosition);
			}
		}
	}

	private int savedPosition = -1;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		savedPosition = getFirstVisiblePosition();
		TableModel data = tableModel.getTableData();
		if (data != null) {
			// The table holds only a window of rows. A position outside [startRow, startRow +
			// rowCount) is ignored. For example, startRow 20, rowCount 30 and position 25 read
			// local row 5.
			if (position >= data.startRow && position < (data.startRow + data.rowCount)) {
				String name = data.getValue(position - data.startRow, NAME);
				String code = data.getValue(position - data.startRow, CODE);
				RequestHeader header = new RequestHeader(1, 2264, (byte) 1);

				StockInfo2 stock = new StockInfo2(name, code);

				SelectionParam sParam;
				RuntimeParam rParam;
				StringList names = new StringList();
				StringList codes = new StringList();
				// Builds the name and code lists from every loaded row, not the whole market, so
				// the selected index is relative to this window.
				for (int i = 0; i < data.rowCount; i++) {
					names.add(data.getValue(i, NAME));
					codes.add(data.getValue(i, CODE));
				}
				sParam = new SelectionParam();
				sParam.setSelectedIndex((position - data.startRow));
				sParam.setNames(names);
				sParam.setCodes(codes);

				// The selection is dispatched before the action, and the runtime parameter is
				// locked before it is attached to the header.
				AppHolder.dispatchByMode(sParam);

				rParam = new RuntimeParam(1, stock);
				rParam.lock();
				header.setParam(rParam);

				AppHolder.dispatchAction(header);

			}
		}
	}

	@Override
	protected int getPageId() {
		return 1305;
	}

	@Override
	protected int getFrameId() {
		return 2277;
	}

	@Override
	protected int getOtherLineDef() {
		return ZHANGDIE;
	}

	@Override
	protected int getThirdLineDef() {
		return ZHANGFU;
	}

	@Override
	protected String formatItemValue(String stockCode, int anInt) {
		// Codes are shown unchanged.
		return stockCode;
	}

	@Override
	protected void buildRequest(StringBuilder requestContent, int flborder, int showCount) {
		// Builds three newline-separated lines. For example, showCount 30 and flborder 0 give
		// "rowcount=30", "startrow=0", "reqctrl=3706".
		requestContent.append("rowcount=").append(showCount).append("\n")
				.append("startrow=").append(flborder).append("\n")
				.append("reqctrl=3706");
	}

	@Override
	protected void handleMenuItem(MenuItem item) {
		super.handleMenuItem(item);

	}
}
