/*
 * A list adapter over the item list owned by the holdings settings table. It never copies that
 * list, so additions and moves change the table's list directly and then redraw. Each row shows a
 * delete check mark, read from the table's set of codes marked for deletion, and four text fields
 * in a fixed order.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.ChicangSetTable;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * Rows of the holdings settings table (view_chicangset_item): remove box, name, code, editable cost
 * price and volume, over the table's own item list.
 */
public class ChicangSetAdapter extends BaseAdapter {

	private final ChicangSetTable table;

	public ChicangSetAdapter(ChicangSetTable table) {
		this.table = table;
	}

	private ArrayList items() {
		// The list is fetched on every call rather than cached, so the adapter always follows the
		// list the table holds now.
		return ChicangSetTable.getChicangItems(table);
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable across moveItem.
		return position;
	}

	public void addItem(ChicangItem item) {
		items().add(item);
		notifyDataSetChanged();
	}

	public void moveItem(int from, int to) {
		// remove returns the item, which is put back at to; to counts positions after the removal,
		// e.g. moving 0 to 2 in [A,B,C,D] gives [B,C,A,D].
		items().add(to, items().remove(from));
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every field below is set again for the new item.
		View v = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chicangset_item, parent, false);
		ChicangItem item = (ChicangItem) getItem(position);
		int color = ThemeUtil.getColor(parent.getContext(), R.color.text_dark_color);
		CheckedTextView flag = (CheckedTextView) v.findViewById(R.id.view_touchinterceptor_removeflag);
		flag.setChecked(ChicangSetTable.getDeleteStockCodes(table).contains(item.stockCode));
		// Clicks on the mark go to the table itself, which must therefore be an OnClickListener.
		flag.setOnClickListener(table);
		// The ids and the texts array line up by index: name, code, price, volume.
		int[] ids = { R.id.view_touchinterceptor_stockname, R.id.view_touchinterceptor_stockcode,
				R.id.edit_stockprice, R.id.edit_stockvolume };
		String[] texts = { item.stockName, item.stockCode, item.price, item.volume };
		for (int i = 0; i < ids.length; i++) {
			TextView tv = (TextView) v.findViewById(ids[i]);
			// Null values are shown as empty text, so a recycled row never keeps the previous
			// row's text.
			tv.setText(texts[i] == null ? "" : texts[i]);
			tv.setTextColor(color);
		}
		return v;
	}
}
