/*
 * Feeds a ListView with the names of MarketItems: setItems copies the given list into the
 * adapter's own list and notifies the view, and getView draws each name as a centred, padded
 * TextView, reusing a recycled TextView when one is passed in.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The markets of a title drop-down list, one name per row.
 */
public class MarketListAdapter extends BaseAdapter {

	private final ListView owner;
	private final List<MarketItem> items = new ArrayList<MarketItem>();

	public MarketListAdapter(ListView owner) {
		this.owner = owner;
	}

	public void setItems(List<MarketItem> list) {
		// Replaces the rows instead of appending; a null list leaves the adapter empty, and later
		// changes to the caller's list are not seen until setItems runs again.
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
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
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(owner.getContext());
		// Ten density-independent pixels in real pixels, e.g. 20 at density 2.0.
		int pad = (int) (10 * owner.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setGravity(Gravity.CENTER);
		view.setText(items.get(position).name);
		return view;
	}
}
