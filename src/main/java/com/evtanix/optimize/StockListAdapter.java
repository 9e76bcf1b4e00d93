/*
 * Adapter over a raw list of StockListItem rows that callers fill through getItems. The list is
 * handed out live, so changes need notifyDataSetChanged before the view shows them. Each row is
 * one padded TextView.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/** The stocks held, shown for picking on the sell page: "code  name". */
public class StockListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList items = new ArrayList();

	public StockListAdapter(Context context) {
		this.context = context;
	}

	public ArrayList getItems() {
		return items;
	}

	public String getStockCode(int position) {
		// Items are cast to StockListItem; any other element would throw ClassCastException.
		return ((StockListItem) items.get(position)).get(2102);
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
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Padding of 10 dp converted to pixels: density 2.0 gives 20 px on each side.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(ThemeUtil.getColor(context, R.color.text_dark_color));
		StockListItem item = (StockListItem) items.get(position);
		// A missing field shows as the text "null" through string concatenation.
		tv.setText(item.get(2102) + "  " + item.get(2103));
		return tv;
	}
}
