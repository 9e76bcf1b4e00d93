/*
 * A single-choice ListView backed by an OrderListAdapter. setData replaces the items from a Vector
 * and re-checks the stored selection. A click stores the new position and notifies every
 * registered OrderItemClickListener in the order they were added. The stored index is shared by
 * the click handler, setCurrentSelected and both getters.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.OrderListAdapter;
import com.evtanix.optimize.OrderListItem;
import com.evtanix.optimize.OrderItemClickListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OrderList extends ListView implements AdapterView.OnItemClickListener {

	/**
	 * Row index that setData checks and onItemClick overwrites. setCurrentSelected only stores it;
	 * the list shows it on the next setData.
	 */
	private int currentSelect = 0;
	private OrderListAdapter adapter;
	/**
	 * Raw list of OrderItemClickListener objects. Adding the same listener twice makes it be
	 * called twice per click.
	 */
	private List listeners = new ArrayList();

	public OrderList(Context context) {
		super(context);
		initAdapter();
	}

	public OrderList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAdapter();
	}

	public OrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter();
	}

	private void initAdapter() {
		adapter = new OrderListAdapter(this);
		// Single-choice mode lets setItemChecked in setData highlight exactly one row.
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setOnItemClickListener(this);
		setAdapter(adapter);
	}

	public static int getSelected(OrderList list) {
		return list.currentSelect;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Dividers are set after inflation so they take effect even if the XML set its own: a 1 px
		// line in the theme's wd_divider colour.
		setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(), R.color.wd_divider)));
		setDividerHeight(1);
	}

	public void setData(Vector v) {
		int size = v.size();
		// An empty Vector leaves the current items and selection untouched. Each element must be
		// an OrderListItem, or the cast fails.
		if (size > 0) {
			adapter.clear();
			for (int i = 0; i < size; i++) {
				OrderListItem item = (OrderListItem) v.elementAt(i);
				adapter.addItem(item);
			}
			setAdapter(adapter); // 下面的super方法要用
			// Re-checks the stored index on the new data. For example, after setCurrentSelected(2)
			// and a five-item setData, row 2 is highlighted.
			setItemChecked(currentSelect, true);
		}
	}

	public void setCurrentSelected(int i) {
		this.currentSelect = i;
	}

	public int getCurrentSelect() {
		return currentSelect;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The index is stored before listeners run, so a listener that reads getCurrentSelect sees
		// the clicked row.
		currentSelect = position;
		// Iteration holds the listeners monitor. addClickListener and removeListener do not take
		// it.
		synchronized (listeners) {
			if (listeners != null && !listeners.isEmpty()) {
				Iterator iter = listeners.iterator();
				while (iter.hasNext()) {
					OrderItemClickListener listener = (OrderItemClickListener) iter.next();
					listener.onItemClicked(position);
				}
			}
		}

	}

	public void addClickListener(OrderItemClickListener listener) {
		listeners.add(listener);
	}

	public void removeListener() {
		// Removes every listener at once; there is no way to remove a single one.
		listeners.clear();
	}
}
