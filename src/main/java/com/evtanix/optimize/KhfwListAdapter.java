/*
 * Adapter over the page's rows, each a String[] {name, value}, drawn as one TextView per row.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.evtanix.android.component.xinan.JDZKhfwXiNan;

/** Customer-service rows: "name：value". */
public class KhfwListAdapter extends BaseAdapter {

	private final JDZKhfwXiNan view;
	private ArrayList items = new ArrayList();

	public KhfwListAdapter(JDZKhfwXiNan view, Object unused) {
		this.view = view;
	}

	public void setItems(ArrayList items) {
		// Null becomes an empty list. The adapter does not notify itself, so the caller must call
		// notifyDataSetChanged.
		this.items = items == null ? new ArrayList() : items;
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
		// Reuses a recycled TextView and builds a new one only when none is given.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(view.getContext());
		tv.setPadding(20, 20, 20, 20);
		String[] row = (String[]) items.get(position);
		// Joined with a full-width colon: {"Tel", "123"} shows "Tel：123".
		tv.setText(row[0] + "：" + row[1]);
		return tv;
	}
}
