/*
 * Shows the titles of an item array supplied by a subclass. On a click it dispatches a request
 * either for the item's own page or for page 2710 carrying the item's query URL.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TejiListItem;

/**
 * List of special features. Subclasses fill items in initItems() and call updateList(). A click
 * opens the item's page (typeFlag 1 with a page id), else its query page in the browser (2710).
 */
public abstract class TejiList extends ListView implements AdapterView.OnItemClickListener {

	protected TejiListItem[] items;

	public TejiList(Context context) {
		super(context);
		init();
	}

	public TejiList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TejiList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemClickListener(this);
		// initItems runs inside the superclass constructor, before the subclass's own field
		// initializers, so it cannot rely on them.
		initItems();
	}

	protected abstract void initItems();

	protected void updateList() {
		// items must be set before this is called. The adapter shows the titles in array order, so
		// a click position maps straight back to items.
		String[] titles = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			titles[i] = items[i].getTitle();
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TejiListItem item = items[position];
		RequestMessage msg = null;
		// A type-1 item with page id 0 falls through to the query URL; an item with neither does
		// nothing when clicked.
		if (item.getTypeFlag() == 1 && item.getPageId() != 0) {
			msg = new RequestMessage(1, item.getPageId());
		} else if (item.getQueryUrl() != null) {
			msg = new RequestMessage(1, 2710);
			msg.setParam(new RuntimeParam(0, item.getQueryUrl()));
		}
		if (msg != null) {
			AppHolder.dispatchAction(msg);
		}
	}
}
