/*
 * Adapter over its own list of OrderListItem. clear and addItem change the rows, and the caller
 * must call notifyDataSetChanged for the list to show them. getView reuses a TextView when it is
 * offered one, centres the item's name with padding, and colours it by whether the position equals
 * the OrderList's selected index.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.OrderList;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/** Rows of an OrderList; the selected row is drawn in the highlight colour. */
public class OrderListAdapter extends BaseAdapter {

	private final OrderList list;
	private final ArrayList<OrderListItem> items = new ArrayList<OrderListItem>();

	public OrderListAdapter(OrderList list) {
		this.list = list;
	}

	public void clear() {
		items.clear();
	}

	public void addItem(OrderListItem item) {
		items.add(item);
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
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		// The padding is 8 dp turned into pixels, e.g. 16 px at density 2.0.
		int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
		// Padding, gravity and colour are set on every call because a recycled view keeps the
		// settings of the row it showed before.
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText(items.get(position).getName());
		// Only the row whose index equals the selected index gets new_blue; every other row gets
		// text_dark_color. A selection outside the range highlights nothing.
		boolean selected = OrderList.getSelected(list) == position;
		tv.setTextColor(ThemeUtil.getColor(parent.getContext(), selected ? R.color.new_blue : R.color.text_dark_color));
		return tv;
	}
}
