/*
 * Adapter whose row count spans the whole table while the model holds only a window of rows, so
 * rows outside the window show "--". The three cells take their data ids from the table's line
 * definitions, showAlternate switches the third one, and every text passes through
 * table.transformText.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockIndexFuturesTable;

/**
 * 股指期货列表：名称、最新价，第三列在振幅和涨跌间切换(showAlternate)。
 */
public class FuturesTableAdapter extends BaseAdapter {

	public boolean showAlternate;
	private final StockIndexFuturesTable table;
	private FuturesTableModel model;

	public FuturesTableAdapter(StockIndexFuturesTable table) {
		this.table = table;
	}

	public FuturesTableModel getModel() {
		return model;
	}

	public void setModel(FuturesTableModel model) {
		this.model = model;
	}

	@Override
	public int getCount() {
		// For example, with totalRowCount 50, startRow 20 and 10 rows of values, max(50, 30) gives
		// 50 rows; a window that reaches past the total makes the count larger.
		return model == null || model.values == null ? 0
				: Math.max(model.totalRowCount, model.startRow + model.values.length);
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
		// A reused row is taken to be one of this adapter's three-cell LinearLayouts.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(table.getContext());
			for (int i = 0; i < 3; i++) {
				TextView cell = new TextView(table.getContext());
				cell.setGravity(i == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		int r = model == null ? -1 : position - model.startRow;
		int[] ids = { table.getFirstLineDef(), table.getSecondLineDef(),
				showAlternate ? table.getOtherLineDef() : table.getThirdLineDef() };
		for (int i = 0; i < ids.length; i++) {
			TextView cell = (TextView) row.getChildAt(i);
			String value = r < 0 ? null : model.getValue(r, ids[i]);
			cell.setText(value == null ? "--" : table.transformText(value, ids[i]));
			// The name cell and any cell outside the window get colour key 0; the other cells take
			// the model's colour.
			cell.setTextColor(AppUtils.getColor(r < 0 || i == 0 ? 0 : model.getColor(r, ids[i]), table.getContext()));
		}
		return row;
	}
}
