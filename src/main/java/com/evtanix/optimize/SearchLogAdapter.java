/*
 * Adapter that shows search history rows from a cursor, mapping list positions backwards onto
 * cursor rows. It owns the cursor: swapping in a new one or calling closeCursor closes the old
 * one. Every read goes through moveTo, which yields nothing once the cursor is null or closed.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** The stocks looked up before (local records), newest last in the cursor, shown newest first. */
public class SearchLogAdapter extends BaseAdapter {

	private final Context context;
	private Cursor cursor;

	public SearchLogAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
	}

	public void updateCursor(Cursor c) {
		// The old cursor is closed unless the same one is passed again, which would otherwise
		// close the cursor now in use.
		if (cursor != null && cursor != c) {
			cursor.close();
		}
		cursor = c;
		notifyDataSetChanged();
	}

	public void closeCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	private boolean moveTo(int position) {
		// Reverses the order: with 5 rows, position 0 reads row 4 and position 4 reads row 0. It
		// is false for a null or closed cursor or an out-of-range row.
		return cursor != null && !cursor.isClosed() && cursor.moveToPosition(cursor.getCount() - 1 - position);
	}

	private String column(String name) {
		int i = cursor.getColumnIndex(name);
		// A column missing from the cursor gives null rather than an exception.
		return i < 0 ? null : cursor.getString(i);
	}

	public String getStockCode(int position) {
		if (!moveTo(position)) {
			return null;
		}
		String code = column("code");
		// Falls back to the id_text column when the code column is absent or null.
		return code != null ? code : column("id_text");
	}

	public String getStockName(int position) {
		return moveTo(position) ? column("name") : null;
	}

	@Override
	public int getCount() {
		// A closed cursor counts as empty, so the list shows no rows instead of failing.
		return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return getStockCode(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is reused only if it is a TextView; anything else is replaced.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// A 10 dp padding in pixels, e.g. 20 px at density 2.0.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(ThemeUtil.getColor(context, R.color.text_dark_color));
		String name = getStockName(position);
		tv.setText(getStockCode(position) + (name == null ? "" : "  " + name));
		return tv;
	}
}
