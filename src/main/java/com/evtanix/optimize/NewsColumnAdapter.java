/*
 * Backs the news column list. NewsColumn supplies the context and resources, items are appended
 * one at a time, and each row shows the column name above today's summary.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.NewsColumn;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目列表: 每行栏目名和今日摘要
 */
public class NewsColumnAdapter extends BaseAdapter {
	final NewsColumn owner;
	private final List<NewsColumnItem> items = new ArrayList<NewsColumnItem>();

	public NewsColumnAdapter(NewsColumn owner) {
		this.owner = owner;
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Every add notifies the list, so loading n columns triggers n change notifications;
	 * clearItems empties the list first.
	 */
	public void addItem(NewsColumnItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public NewsColumnItem getColumnItem(int position) {
		return items.get(position);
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
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout row = (LinearLayout) view;
		// A recycled row already has its two TextViews, so only a new row builds them. Its 10 dp
		// padding is converted to pixels, so density 2.0 gives 20 px.
		if (row == null) {
			row = new LinearLayout(owner.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) (10 * owner.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new TextView(owner.getContext()));
			row.addView(new TextView(owner.getContext()));
		}
		NewsColumnItem item = items.get(position);
		// Child 0 is the name and child 1 the summary, matching the order they were added. Colors
		// are set on every bind, so recycled rows get them too.
		TextView name = (TextView) row.getChildAt(0);
		TextView today = (TextView) row.getChildAt(1);
		name.setText(item.getName());
		name.setTextColor(ThemeUtil.getColor(owner.getContext(), R.color.text_dark_color));
		today.setText(item.getToday());
		today.setTextColor(ThemeUtil.getColor(owner.getContext(), R.color.text_light_color));
		return row;
	}
}
