/*
 * Feeds a two-column sector list from a TableModel that may hold only a window of rows; new data
 * comes in through setData, and rows outside the window show dashes.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.BankuaiTable;

/**
 * 板块列表的数据：名称和涨幅两列，按涨幅降序（descending为false时倒序显示已取到的行）。
 */
public class BankuaiAdapter extends BaseAdapter {

	/**
	 * This flag only changes how the fetched window is read, not what was fetched.
	 */
	public boolean descending = true;
	private final BankuaiTable table;
	private TableModel data;

	public BankuaiAdapter(BankuaiTable table) {
		this.table = table;
	}

	public TableModel getData() {
		return data;
	}

	public void setData(TableModel data) {
		this.data = data;
	}

	/** 切换板块类型时清空 */
	public void reset() {
		data = null;
	}

	@Override
	public int getCount() {
		// The count spans the whole table, not only the window: itemCount 100 with rows 20..49
		// fetched gives 100 rows, 70 of them dashes.
		return data == null ? 0 : Math.max(data.itemCount, data.startRow + data.rowCount);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(table.getContext());
			// New rows get two equal-weight cells; recycled rows are assumed to already have this
			// layout.
			for (int i = 0; i < 2; i++) {
				TextView cell = new TextView(table.getContext());
				cell.setGravity(i == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		TextView name = (TextView) row.getChildAt(0);
		TextView rate = (TextView) row.getChildAt(1);
		// With no data, r is -1, and the short-circuit below returns dashes before rowCount is
		// read.
		int r = data == null ? -1 : position - data.startRow;
		if (r >= 0 && r < data.rowCount && !descending) {
			// With startRow 20 and rowCount 30, reversed reading makes position 20 show row 29.
			r = data.rowCount - 1 - r;
		}
		if (r < 0 || r >= data.rowCount) {
			name.setText("--");
			rate.setText("--");
			return row;
		}
		name.setText(data.getValue(r, 55));
		String value = data.getValue(r, 34818);
		rate.setText(value);
		rate.setTextColor(AppUtils.getColor(rateColor(value), table.getContext()));
		return row;
	}

	/** 涨红跌绿，平或无数据用主题文字色(0) */
	private static int rateColor(String value) {
		if (value == null || value.length() == 0 || "--".equals(value)) {
			return 0;
		}
		if (value.startsWith("-")) {
			return 0x009900;
		}
		// Sign, dot, percent and zeros are stripped: "+0.00%" leaves nothing, while "+1.23%"
		// leaves "123" and gets red.
		return value.replace("%", "").replace("+", "").replace(".", "").replace("0", "").length() == 0 ? 0 : 0xe93030;
	}
}
