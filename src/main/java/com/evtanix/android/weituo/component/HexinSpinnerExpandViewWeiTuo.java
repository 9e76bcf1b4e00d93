/*
 * Shows a string array as a themed vertical drop-down list and reports row taps to a
 * SpinnerItemClickListener. setAdapter builds the ListView on its first call and on later calls
 * only replaces the items, the type and the listener. Each tap carries the type, so one listener
 * can handle several lists, and the tapped row reaches it as a LinearLayout.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.SpinnerItemClickListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * Drop-down list of a trade page (transfer types): tells the listener the picked row with the list's type.
 */
public class HexinSpinnerExpandViewWeiTuo extends LinearLayout implements AdapterView.OnItemClickListener {

	private ListView listView;
	private SpinnerItemClickListener listener;
	/**
	 * Handed back unchanged with every tap so the listener knows which list it came from.
	 */
	private int type;

	public HexinSpinnerExpandViewWeiTuo(Context context) {
		super(context);
	}

	public HexinSpinnerExpandViewWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Context context, String[] items, int type, SpinnerItemClickListener listener) {
		this.type = type;
		this.listener = listener;
		// Only the first call creates and adds the list; later calls keep it and swap the adapter.
		if (listView == null) {
			setOrientation(VERTICAL);
			listView = new ListView(context);
			listView.setBackgroundResource(ThemeUtil.getThemeDrawable(context, R.drawable.jiaoyi_login_pulldown_listview_bg));
			listView.setOnItemClickListener(this);
			addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Read once per setAdapter and applied to every row view the adapter returns, recycled
		// rows included.
		final int textColor = ThemeUtil.getThemeColor(context, R.color.text_dark_color);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.component_spinner_expand_item, R.id.yyb_text, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(R.id.yyb_text)).setTextColor(textColor);
				return v;
			}
		});
	}

	public void clearData() {
		// Taps report nothing from here on, until setAdapter sets a listener again.
		listener = null;
		if (listView != null) {
			listView.setAdapter(null);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null) {
			// The cast needs the root of component_spinner_expand_item to be a LinearLayout; with
			// any other root the tap throws a ClassCastException.
			listener.onHexinSpinnerItemClick(parent, (LinearLayout) view, position, id, type);
		}
	}
}
