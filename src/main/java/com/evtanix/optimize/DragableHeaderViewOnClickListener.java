package com.evtanix.optimize;

/**
 * Told by the table header (DragableListViewItemExt) when a sort column is tapped: the sort
 * state is already stored, the table requests again.
 */
public interface DragableHeaderViewOnClickListener {
	/** The sort changed: back to the top and request the visible window again. */
	void dataSetChanged();

	/** Back to the table's default order (the header's restore button). */
	void defaultRequest();
}
