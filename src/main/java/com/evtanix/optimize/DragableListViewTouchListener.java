/*
 * A callback with one method that receives each raw MotionEvent; it returns void, so it cannot
 * consume the event.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;

/**
 * Told of every touch event a ColumnDragableListView receives, before the list handles it.
 */
public interface DragableListViewTouchListener {

	void onTouch(MotionEvent ev);
}
