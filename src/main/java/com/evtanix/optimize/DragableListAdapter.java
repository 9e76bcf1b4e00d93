/*
 * Adds nothing to ListAdapter; it only passes a ColumnDragableTableWeiTuo owner through the
 * inherited constructor.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

/**
 * Rows of a dragable trade table (HxLccc); the rows are the ones ListAdapter draws.
 */
public class DragableListAdapter extends ListAdapter {

	public DragableListAdapter(ColumnDragableTableWeiTuo owner) {
		super(owner);
	}
}
