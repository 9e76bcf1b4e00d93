package com.evtanix.optimize;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click of a list page: handed to the owner's own item handling (a trade table's onItemClick,
 * or the owner's AdapterView listener).
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

	private final Object owner;

	public ListItemClickListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner instanceof AdapterView.OnItemClickListener) {
			((AdapterView.OnItemClickListener) owner).onItemClick(parent, view, position, id);
		}
	}
}
