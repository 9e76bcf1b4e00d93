/*
 * Hands models over in two stages. setModel stores a pending model from any thread, and
 * notifyDataSetChanged on the UI thread promotes it to the model that getCount, getItem and
 * getView read. This way the count the ListView sees never changes without a notification, which
 * ListView treats as an error.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Rows of a trade table. The list is as long as the whole table; the model holds the rows from
 * model.startRow on, and a row outside them shows the owner's loading text. A model set off the UI
 * thread is shown once the UI thread gets to it.
 */
public class ListAdapter extends BaseAdapter {

	protected final ColumnDragableTableWeiTuo owner;
	private TableModel pending;
	private TableModel model;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable notifier = new Runnable() {
		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};

	public ListAdapter(ColumnDragableTableWeiTuo owner) {
		this.owner = owner;
	}

	public void setModel(TableModel model) {
		pending = model;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notifyDataSetChanged();
		} else {
			// Off the UI thread the promotion is posted, so the model switch and the notification
			// happen together there.
			mainHandler.post(notifier);
		}
	}

	public TableModel getModel() {
		return model;
	}

	@Override
	public void notifyDataSetChanged() {
		// Any call, including one from outside, makes the latest pending model current.
		model = pending;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (model == null) {
			return 0;
		}
		// The largest of the three: itemCount 0, totalCount 100, startRow 40 and rowCount 20 give
		// 100 rows, of which 40 to 59 have values.
		return Math.max(Math.max(model.itemCount, model.totalCount), model.startRow + model.rowCount);
	}

	@Override
	public Object getItem(int position) {
		// model is never null here, because getCount is 0 while it is and the list asks for no
		// position.
		int row = position - model.startRow;
		return model.values != null && row >= 0 && row < model.values.length ? model.values[row] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DragableListViewItem item = convertView instanceof DragableListViewItem ? (DragableListViewItem) convertView
				: (DragableListViewItem) LayoutInflater.from(parent.getContext()).inflate(R.layout.column_dragable_list_item_weituo, null);
		String[] values = (String[]) getItem(position);
		int row = position - model.startRow;
		int[] colors = model.colors != null && row >= 0 && row < model.colors.length ? model.colors[row] : null;
		if (values == null) {
			// A placeholder row: the owner's loading text in the first column and blanks
			// elsewhere, with at least one column even when the model reports none.
			values = new String[Math.max(model.getColumnCount(), 1)];
			values[0] = owner.loading;
			for (int i = 1; i < values.length; i++) {
				values[i] = "";
			}
			colors = null;
		}
		// Colors apply only when there is one per value; otherwise the row is drawn with default
		// colors.
		if (colors != null && colors.length == values.length) {
			item.setValues(values, colors);
		} else {
			item.setValues(values);
		}
		return item;
	}
}
