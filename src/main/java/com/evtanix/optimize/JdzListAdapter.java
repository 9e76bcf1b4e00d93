/*
 * Adapter over ChildItem rows, each shown as one text view with an optional date prefix.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** News rows (ChildItem) of an XNJDZList. */
public class JdzListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference; later changes show only after a notify.
	 */
	private final List items;

	public JdzListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
		// The recycled view is reused only when it is a TextView, which every row built here is.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setPadding(20, 16, 20, 16);
		ChildItem item = (ChildItem) items.get(position);
		// time is read as epoch milliseconds; 0 or below omits the date, so a time of 0 shows only
		// the title. A new formatter per row uses the device's default time zone.
		String date = item.time > 0 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.time)) + "  " : "";
		tv.setText(date + item.title);
		return tv;
	}
}
