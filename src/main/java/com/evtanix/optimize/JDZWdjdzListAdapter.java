/*
 * Builds each row fresh in code: a button row for type 4, and a two-column title/value row for
 * every other type. The buttons are registered on the page as its confirm and cancel buttons and
 * use the page as click listener, so the page tells them apart by view id. setData swaps the whole
 * list.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.xinan.JDZWdjdzXiNan;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/** Rows of 我的金点子; a type-4 row holds the 我要升级 / 申请体验 buttons, clicks go to the page. */
public class JDZWdjdzListAdapter extends BaseAdapter {

	private final JDZWdjdzXiNan page;
	/**
	 * Starts empty, so getCount works before setData is called.
	 */
	private ArrayList items = new ArrayList();

	public JDZWdjdzListAdapter(JDZWdjdzXiNan page, Object unused) {
		this.page = page;
	}

	public void setData(ArrayList items) {
		// Held by reference, so later changes by the caller show on the next redraw.
		this.items = items;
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
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is built on every call.
		JDZWdjdzListItem item = (JDZWdjdzListItem) items.get(position);
		LinearLayout row = new LinearLayout(page.getContext());
		row.setPadding(20, 16, 20, 16);
		row.setGravity(Gravity.CENTER_VERTICAL);
		if (JDZWdjdzListItem.getItemType(item) == 4) {
			Button up = button(R.id.jdz_wdjdz_wysj, "我要升级");
			Button trial = button(R.id.jdz_wdjdz_sqty, "申请体验");
			// Each bind of a type-4 row registers its buttons again, so the page points at the
			// most recently built ones.
			JDZWdjdzXiNan.setConfirmButton(page, up);
			JDZWdjdzXiNan.setCancelButton(page, trial);
			// Zero width with weight 1 splits the row evenly between the two views.
			row.addView(up, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(trial, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			return row;
		}
		TextView title = new TextView(page.getContext());
		title.setText(JDZWdjdzListItem.getTitle(item));
		TextView value = new TextView(page.getContext());
		value.setText(JDZWdjdzListItem.getText(item));
		// The value is right-aligned within its half.
		value.setGravity(Gravity.RIGHT);
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	private Button button(int id, String text) {
		Button b = new Button(page.getContext());
		b.setId(id);
		b.setText(text);
		b.setOnClickListener(page);
		return b;
	}
}
