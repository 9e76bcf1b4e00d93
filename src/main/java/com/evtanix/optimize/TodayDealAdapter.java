/*
 * Feeds the deal list from TodayDeal.getTextValues, rereading it on every call so rows follow the
 * page's current array. Each row is a horizontal LinearLayout of four equal-width cells, each
 * showing one field or two stacked on two lines.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TodayDeal;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Rows of today's deals, in the page's four title columns. Cells by the page's field order:
 * 0 name, 1 time, 2 price, 4 volume, 6 direction, 7 amount, 8 code.
 */
public class TodayDealAdapter extends BaseAdapter {

	/**
	 * Per cell, the top field index and the bottom one, with -1 meaning no second line: cell 0
	 * shows name over code, cell 3 volume alone.
	 */
	private static final int[][] CELLS = { { 0, 8 }, { 1, 6 }, { 2, 7 }, { 4, -1 } };

	private final TodayDeal page;

	public TodayDealAdapter(TodayDeal page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		String[][] v = TodayDeal.getTextValues(page);
		return v == null ? 0 : v.length;
	}

	@Override
	public Object getItem(int position) {
		return TodayDeal.getTextValues(page)[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row already holds the four TextViews built below, so only texts and colour are
		// set on it.
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(parent.getContext());
			// The 8 dp vertical padding is converted by hand: at density 2 it is 16 px.
			int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
			row.setPadding(0, pad, 0, pad);
			for (int i = 0; i < CELLS.length; i++) {
				TextView tv = new TextView(parent.getContext());
				tv.setGravity(Gravity.CENTER);
				row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		String[] values = TodayDeal.getTextValues(page)[position];
		int color = ThemeUtil.getThemeColor(parent.getContext(), R.color.text_dark_color);
		for (int i = 0; i < CELLS.length; i++) {
			StringBuilder sb = new StringBuilder(text(values, CELLS[i][0]));
			if (CELLS[i][1] >= 0) {
				sb.append('\n').append(text(values, CELLS[i][1]));
			}
			TextView tv = (TextView) row.getChildAt(i);
			tv.setTextColor(color);
			tv.setText(sb.toString());
		}
		return row;
	}

	private static String text(String[] values, int i) {
		// Short arrays and null fields show "--" instead of failing; a row of 5 values shows "--"
		// for direction, amount and code.
		return i < values.length && values[i] != null ? values[i] : "--";
	}
}
