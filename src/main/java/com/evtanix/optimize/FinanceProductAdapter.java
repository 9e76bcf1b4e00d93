/*
 * Holds its own list, filled from the given data, so later changes to the caller's list only show
 * after setData or updateData. Each row is a vertical LinearLayout of two TextViews, reused
 * whenever the recycled view is a LinearLayout.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a finance product list: the name over rate, term and risk level. Items are the
 * FinanceProducts themselves, so a click can hand the product to its detail page.
 */
public class FinanceProductAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Raw list whose elements must be FinanceProduct, because getView casts each one.
	 */
	private final List items = new ArrayList();

	public FinanceProductAdapter(Context context, List data) {
		this.context = context;
		setData(data);
	}

	/** Replaces the rows; the caller redraws the list. */
	public void setData(List data) {
		items.clear();
		if (data != null) {
			items.addAll(data);
		}
	}

	public void updateData(List data) {
		setData(data);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled LinearLayout is expected to be one made here, with the name TextView at index
		// 0 and the info TextView at index 1.
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// Padding values are raw pixels, not dp.
			row.setPadding(20, 12, 20, 12);
			TextView name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			name.setTextColor(Color.BLACK);
			TextView info = new TextView(context);
			info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			info.setTextColor(Color.DKGRAY);
			row.addView(name);
			row.addView(info);
		}
		// Empty or missing code, rate, term and risk show as --; e.g. rate 4.2, term 90 and an
		// empty risk give 预期收益率 4.2%   期限 90天   风险 --.
		FinanceProduct p = (FinanceProduct) items.get(position);
		((TextView) row.getChildAt(0)).setText(p.getName() + "  " + text(p.getCode()));
		((TextView) row.getChildAt(1)).setText("预期收益率 " + text(p.getRate()) + "%   期限 " + text(p.getTerm())
				+ "天   风险 " + text(p.getRiskLevel()));
		return row;
	}

	private static String text(String s) {
		return s == null || s.length() == 0 ? "--" : s;
	}
}
