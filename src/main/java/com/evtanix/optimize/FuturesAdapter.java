/*
 * Adapter over a mixed list in which any entry that is not a FuturesItem becomes a group header
 * row, shown by its String.valueOf text and disabled for clicks. Every call to getView builds a
 * fresh row and ignores convertView; a futures row gets three cells of equal weight. The owner
 * view supplies the context, the expanded state, the background choice and the click listener of
 * the change cell.
 */
package com.evtanix.optimize;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.OuterFuturesListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 外盘期货列表：分组名(String)行和品种(FuturesItem)行。品种行显示名称、最新价和涨幅
 * （展开时）或涨跌，涨跌部分带符号并按正负换底色。
 */
public class FuturesAdapter extends BaseAdapter {

	private final OuterFuturesListView owner;
	private List items;

	public FuturesAdapter(OuterFuturesListView owner, List items) {
		this.owner = owner;
		// A null list is replaced by an empty one, so getCount and getItemAt never see null.
		this.items = items == null ? new ArrayList() : items;
	}

	public static Object getItemAt(FuturesAdapter adapter, int position) {
		// A position out of range gives null instead of throwing.
		return position >= 0 && position < adapter.items.size() ? adapter.items.get(position) : null;
	}

	public static void setItems(FuturesAdapter adapter, List items) {
		adapter.items = items == null ? new ArrayList() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(this, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemAt(this, position) instanceof FuturesItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItemAt(this, position);
		LinearLayout row = new LinearLayout(owner.getContext());
		if (!(item instanceof FuturesItem)) {
			TextView group = new TextView(owner.getContext());
			group.setText(String.valueOf(item));
			row.addView(group);
			return row;
		}
		FuturesItem f = (FuturesItem) item;
		boolean expanded = OuterFuturesListView.isExpanded(owner);
		// For example, with sign "+", rate "1.20%" and change "0.35", the cell shows "+1.20%" when
		// expanded and "+0.35" when collapsed.
		String change = FuturesItem.getSign(f) + (expanded ? FuturesItem.getChangeRate(f) : FuturesItem.getChange(f));
		String[] texts = { FuturesItem.getName(f), FuturesItem.getPrice(f), change };
		for (int i = 0; i < texts.length; i++) {
			TextView cell = new TextView(owner.getContext());
			cell.setText(texts[i]);
			cell.setGravity(i == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
			if (i == 1) {
				cell.setTextColor(AppUtils.getColor(FuturesItem.getColor(f), owner.getContext()));
			} else if (i == 2) {
				// The background always comes from the signed rate, whichever value the text
				// shows.
				cell.setBackgroundResource(OuterFuturesListView.getChangeCount(owner, FuturesItem.getSign(f)
						+ FuturesItem.getChangeRate(f)));
				cell.setOnClickListener(owner);
			}
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}
}
