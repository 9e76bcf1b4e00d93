/*
 * Lists the login page's password type names in a popup. A tap sets the page's selected index,
 * label and password field type from the same position, then closes the popup.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/** Drop-down of the password types; a pick switches the password field to that type. */
public class WordStyleAdapter extends BaseAdapter {

	private final WeituoLogin page;

	public WordStyleAdapter(WeituoLogin page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		String[] n = WeituoLogin.getPassTypeNames(page);
		// A null names array counts as an empty list, so getItem is never reached with it.
		return n == null ? 0 : n.length;
	}

	@Override
	public Object getItem(int position) {
		return WeituoLogin.getPassTypeNames(page)[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a recycled TextView is reused; any other view is replaced.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		// 10 dp in pixels: at density 2.0 the padding is 20 px on each side.
		int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(ThemeUtil.getThemeColor(parent.getContext(), R.color.text_dark_color));
		tv.setText((String) getItem(position));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeituoLogin.setSelectedIndex(page, position);
				WeituoLogin.getWordStyleView(page).setText((String) getItem(position));
				// Names and ids are parallel arrays, so the id at the tapped position selects the
				// type.
				WeituoLogin.updatePassTypeViewOf(page, WeituoLogin.getPassTypeIds(page)[position]);
				PopupWindow p = WeituoLogin.getWordStylePopup(page);
				if (p != null) {
					p.dismiss();
				}
			}
		});
		return tv;
	}
}
