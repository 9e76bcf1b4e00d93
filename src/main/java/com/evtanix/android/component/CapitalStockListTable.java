/*
 * Rebuilds the holdings list from scratch on each notifyDataChange: a fixed header row, then one
 * horizontal row per String array, each cell an equal-width centered TextView. Only the profit
 * column is coloured, by its sign.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.List;

/**
 * 我的资产页的持仓列表：每行 名称/代码、持仓、市值、盈亏（按正负着色）
 */
public class CapitalStockListTable extends LinearLayout {

	public CapitalStockListTable(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CapitalStockListTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * rows: {name, code, volume, market value, profit}; posted, so any thread may call it.
	 */
	public void notifyDataChange(final List rows) {
		// Rebuilding inside post runs it on the UI thread; the list is read when the runnable
		// runs, not when this method is called.
		post(new Runnable() {
			public void run() {
				removeAllViews();
				addRow(new String[] { "名称/代码", "", "持仓", "市值", "盈亏" }, false);
				// A null list leaves only the header.
				for (int i = 0; rows != null && i < rows.size(); i++) {
					addRow((String[]) rows.get(i), true);
				}
			}
		});
	}

	private void addRow(String[] r, boolean colored) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		// Name and code share the first cell, with the code on a second line; an empty code leaves
		// just the name. Each array needs at least five entries.
		String[] cells = { r[0] + (r[1].length() > 0 ? "\n" + r[1] : ""), r[2], r[3], r[4] };
		for (int i = 0; i < cells.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(cells[i]);
			tv.setGravity(Gravity.CENTER);
			// Index 3 is the profit cell because name and code are merged; text starting with "-"
			// is green, any other red, and the header uses the dark text colour.
			tv.setTextColor(ThemeUtil.getColor(getContext(), colored && i == 3
					? (cells[i].startsWith("-") ? R.color.new_green : R.color.new_red) : R.color.text_dark_color));
			// Width 0 with weight 1 gives each of the four cells an equal share of the row.
			row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(row);
	}
}
