/*
 * Runnable that copies a quote answer into PrewraningAddCondition's views; data and colors are
 * indexed by column first and only row 0 is read.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PrewraningAddCondition;

/**
 * 在UI线程显示行情（列序同fieldCodes：10 现价, 34318 涨跌, 34315 涨跌幅, 55 名称, 4 代码），
 * 由应答恢复页面的股票，并安排下一次刷新
 */
public class TableRunnable implements Runnable {

	private final PrewraningAddCondition view;
	private final String[][] data;
	private final int[][] colors;

	public TableRunnable(PrewraningAddCondition view, String[][] data, int[][] colors) {
		this.view = view;
		this.data = data;
		this.colors = colors;
	}

	private String value(int col) {
		// A missing or empty column gives null, and show then leaves that view untouched.
		return data[col] != null && data[col].length > 0 ? data[col][0] : null;
	}

	private void show(android.widget.TextView tv, int col) {
		String v = value(col);
		if (tv == null || v == null) {
			return;
		}
		tv.setText(v);
		// -1 means no colour; other values get full alpha OR-ed in, e.g. 0xFF0000 becomes opaque
		// 0xFFFF0000.
		if (colors[col] != null && colors[col].length > 0 && colors[col][0] != -1) {
			tv.setTextColor(0xff000000 | colors[col][0]);
		}
	}

	@Override
	public void run() {
		show(PrewraningAddCondition.getStockPriceView(view), 0);
		show(PrewraningAddCondition.getChangeValueView(view), 1);
		show(PrewraningAddCondition.getChangeRateView(view), 2);
		String name = value(3), code = value(4);
		if (name != null && code != null) {
			PrewraningAddCondition.getStockNameView(view).setText(name + " " + code);
			// A stock already on the page is kept; only an empty page takes the stock from this
			// answer.
			if (PrewraningAddCondition.getStockInfo(view) == null) {
				PrewraningAddCondition.setStockInfo(view, new StockInfo2(name, code));
			}
			// The next refresh is scheduled only when both name and code arrived.
			PrewraningAddCondition.delegateRescheduleTask(view);
		}
	}
}
