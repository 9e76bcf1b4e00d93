/*
 * Looks up the tapped position in the grid's own adapter and routes only EntryItem objects to the
 * page's menu handling.
 */
package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.xinan.FirstPageXiNan;

/** Grid entry of the XiNan home page: hands the EntryItem to the page's menu routing. */
public class EntryClickListener implements AdapterView.OnItemClickListener {

	private final FirstPageXiNan page;

	public EntryClickListener(FirstPageXiNan page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Items of any other type, and null items, fall through without any action, so the adapter
		// may also hold cells that are not entries.
		if (item instanceof EntryItem) {
			page.onMenuEntryClick((EntryItem) item);
		}
	}
}
