/*
 * Adapter over a list of ChildItem, each drawn as one TextView holding an optional date and the
 * title; a null list counts as empty.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.xinan.FirstPageXiNan;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** News rows (ChildItem: title and date) of the XiNan home page's second function page. */
public class ListEntryAdapter extends BaseAdapter {

	private final FirstPageXiNan page;
	private ArrayList items;

	public ListEntryAdapter(FirstPageXiNan page, ArrayList items) {
		this.page = page;
		this.items = items;
	}

	public void setData(ArrayList items) {
		this.items = items;
		// Notifies at once, so setData must be called on the UI thread.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		TextView tv = view instanceof TextView ? (TextView) view : new TextView(page.getContext());
		tv.setPadding(20, 16, 20, 16);
		// Set on each bind so recycled rows follow the current theme.
		tv.setTextColor(ThemeUtil.getThemeColor(page.getContext(), R.color.text_dark_color));
		ChildItem item = (ChildItem) items.get(position);
		// time is read as epoch milliseconds in the device's time zone and shown as "MM-dd" plus
		// two spaces. A zero or negative time shows the title alone.
		String date = item.time > 0 ? new SimpleDateFormat("MM-dd").format(new Date(item.time)) + "  " : "";
		tv.setText(date + item.title);
		return tv;
	}
}
