/*
 * Makes list rows reorderable by dragging their stock-name view. onInterceptTouchEvent claims a
 * gesture only when the press lands on that view and records the row in dragFrom. onTouchEvent
 * then reports the first move onto another row to the drag listener, and on release the target row
 * to the drop listener. Any other gesture is left to the normal list handling.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evtanix.optimize.TouchDragListener;
import com.evtanix.optimize.TouchDropListener;
import com.evtanix.optimize.TouchRemoveListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 可拖动排序的列表：按住行内的股票名称（view_touchinterceptor_stockname）上下拖动，松手时把该行移到手指所在的位置；
 * 开始移动时通知drag，松手时通知drop
 */
public class TouchInterceptor extends ListView {

	private TouchDragListener dragListener;
	private TouchDropListener dropListener;
	private TouchRemoveListener removeListener;
	/**
	 * Row where the current drag began; INVALID_POSITION means no drag is in progress.
	 */
	private int dragFrom = INVALID_POSITION;
	/**
	 * Becomes true once the finger has reached another row, so drag is reported only once per
	 * gesture.
	 */
	private boolean dragging;

	public TouchInterceptor(Context context) {
		super(context);
	}

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(TouchDragListener l) {
		dragListener = l;
	}

	public void setDropListener(TouchDropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(TouchRemoveListener l) {
		removeListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragFrom = INVALID_POSITION;
			// Reset on every press so a drag left over from an earlier gesture cannot carry on.
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Children are indexed from the first visible row: with row 5 first on screen,
			// position 7 is child 2.
			View row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
			View handle = row == null ? null : row.findViewById(R.id.view_touchinterceptor_stockname);
			// Only the horizontal span of the handle is checked; the vertical position is already
			// inside the row.
			if (handle != null && ev.getX() >= handle.getLeft() && ev.getX() < handle.getRight()) {
				dragFrom = pos;
				dragging = false;
				// Returning true takes the whole gesture away from the rows, so later events come
				// to onTouchEvent.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int to = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A move outside any row or back over the start row reports nothing.
			if (!dragging && to != INVALID_POSITION && to != dragFrom) {
				dragging = true;
				if (dragListener != null) {
					dragListener.drag(dragFrom, to);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release on the start row or outside the list drops nothing, even after a drag was
			// reported.
			if (dragging && to != INVALID_POSITION && to != dragFrom && dropListener != null) {
				dropListener.drop(dragFrom, to);
			}
			dragFrom = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragFrom = INVALID_POSITION;
			break;
		}
		// Every event of a claimed gesture is consumed, so the list does not scroll while a row is
		// being dragged.
		return true;
	}
}
