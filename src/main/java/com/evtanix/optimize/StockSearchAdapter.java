/*
 * The constructor only closes any cursor it is given; rows come from getFilter. performFiltering
 * runs a fresh AppHolder cursor query on the filter's worker thread and collects matching rows as
 * {code, name} pairs. publishResults installs them only in filter mode, and release empties the
 * rows and drops the listener.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the code input: the local stocks whose code or pinyin starts with what is typed
 * (at most 20). In filter mode (search panel open) the list is filled; otherwise it stays empty.
 */
public class StockSearchAdapter extends BaseAdapter implements Filterable {

	private static final int MAX = 20;

	private final Context context;
	private final boolean showName;
	private List<String[]> rows = new ArrayList<String[]>();
	private boolean filterMode;
	private SearchAdapterListener listener;

	public StockSearchAdapter(Context context, Cursor cursor, boolean showName) {
		this.context = context;
		this.showName = showName;
		// The cursor passed in is closed at once, and its rows are never read.
		if (cursor != null) {
			cursor.close();
		}
	}

	public void setFilterMode(boolean filterMode) {
		this.filterMode = filterMode;
	}

	public void setListener(SearchAdapterListener listener) {
		this.listener = listener;
	}

	public void release() {
		rows = new ArrayList<String[]>();
		listener = null;
	}

	public String getStockCode(int position) {
		return rows.get(position)[0];
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the code string, which convertResultToString returns as the row's text.
		return rows.get(position)[0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(ThemeUtil.getColor(context, R.color.text_dark_color));
		String[] r = rows.get(position);
		// The name is appended only when showName is set and the row has one, as in "600000  ABC".
		tv.setText(showName && r[1] != null ? r[0] + "  " + r[1] : r[0]);
		return tv;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<String[]> found = new ArrayList<String[]>();
				// Matching ignores case by upper-casing both the key and the pinyin; codes are
				// compared as stored.
				String key = constraint == null ? "" : constraint.toString().trim().toUpperCase();
				// An empty or blank key skips the query and yields no rows.
				Cursor c = key.length() == 0 ? null : AppHolder.queryCursorAlt(0);
				if (c != null) {
					try {
						int code = c.getColumnIndex("code"), name = c.getColumnIndex("name"), py = c.getColumnIndex("pinyin");
						// The size check stops the scan once 20 matches are found, so later rows
						// are never read.
						while (c.moveToNext() && found.size() < MAX) {
							String cd = c.getString(code);
							// A cursor without a pinyin column matches on the code alone.
							String p = py < 0 ? null : c.getString(py);
							if ((cd != null && cd.startsWith(key)) || (p != null && p.toUpperCase().startsWith(key))) {
								found.add(new String[] { cd, c.getString(name) });
							}
						}
					} finally {
						c.close();
					}
				}
				FilterResults r = new FilterResults();
				r.values = found;
				r.count = found.size();
				return r;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Outside filter mode, whatever was found is dropped and the list is emptied.
				rows = filterMode && results.values != null ? (List<String[]>) results.values : new ArrayList<String[]>();
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				return resultValue instanceof String ? (String) resultValue : "";
			}
		};
	}
}
