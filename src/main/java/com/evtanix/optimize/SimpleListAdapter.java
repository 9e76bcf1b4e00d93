/*
 * Sizes the list from a TableModel and asks the ColumnDragableTable for each row view. The model
 * is the one set here or, when none is set, whatever the table holds at the moment of each call.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.ColumnDragableTable;

/**
 * The adapter of a ColumnDragableTable: as many rows as the table has in all (itemCount), of
 * which the model holds the window from startRow on; the table builds each row view.
 */
public class SimpleListAdapter extends BaseAdapter {

	private final ColumnDragableTable table;
	private TableModel model;

	public SimpleListAdapter(ColumnDragableTable table) {
		this.table = table;
	}

	/** A model of its own instead of the table's current one. */
	public void setModel(TableModel model) {
		this.model = model;
	}

	private TableModel currentModel() {
		// Read on every call, so a model newly put on the table is used by the next getCount or
		// getView.
		return model != null ? model : ColumnDragableTable.getModelOf(table);
	}

	@Override
	public int getCount() {
		TableModel m = currentModel();
		if (m == null || m.values == null) {
			return 0;
		}
		// The larger of the total and the end of the loaded window: itemCount 10 with startRow 8
		// and rowCount 5 gives 13.
		return Math.max(m.itemCount, m.startRow + m.rowCount);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TableModel m = currentModel();
		String[] texts = ColumnDragableTable.createPlaceholderTexts(table, m);
		int[] colors = new int[texts == null ? 0 : texts.length];
		// A custom view is tried first; a null result falls back to the table's standard list item
		// view.
		if (ColumnDragableTable.needsCustomItemView(table)) {
			View v = table.getCustomItemView(position, convertView, parent, m, texts, colors);
			if (v != null) {
				return v;
			}
		}
		return table.getListItemView(position, convertView, parent, m, texts, colors);
	}
}
