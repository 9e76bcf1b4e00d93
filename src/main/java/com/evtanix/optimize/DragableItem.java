/*
 * Row contract for sideways dragging: the count of fixed columns, the scroll range and the
 * LinearLayout that is moved.
 */
package com.evtanix.optimize;

import android.widget.LinearLayout;

/**
 * A list row whose columns after the fixed ones scroll sideways together with the header.
 */
public interface DragableItem {
	int getFixCount();

	/** How far the scrolling block can move, 0 when it fits. */
	int totalToScroll();

	LinearLayout getScrollableView();
}
