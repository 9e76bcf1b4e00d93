/*
 * A ListView that turns a mostly horizontal drag into a sideways shift, with one shared offset,
 * itemScrollX, applied to every DragableItem row's scrollable view and to the header.
 * onInterceptTouchEvent takes such a drag away from the child rows. onTouchEvent turns finger
 * movement into scrollColumnsBy. layoutChildren reapplies the offset to rows the list lays out
 * again. The offset is clamped between 0 and the largest totalToScroll of the header and the
 * visible rows.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evtanix.android.component.huaxin.ListView4ScrollView;
import com.evtanix.optimize.DragableItem;
import com.evtanix.optimize.DragableListViewTouchListener;

/**
 * The list of a dragable table. A sideways drag moves the scrolling columns of every row and of the
 * header together; the fixed columns stay. The offset is kept, so rows bound later take it too.
 */
public class ColumnDragableListView extends ListView4ScrollView {

	/**
	 * Receives every touch event the list handles, before the list's own handling.
	 */
	private DragableListViewTouchListener touchListener;
	private DragableItem listHeader;
	/** current sideways offset of the scrolling columns, 0..maximum of the rows */
	private int itemScrollX = 0;
	private float downX;
	private float downY;
	private float lastX;
	/**
	 * True from the moment a drag is judged sideways until release or cancel.
	 */
	private boolean dragging = false;
	/**
	 * Distance in pixels a finger must move before a drag counts, taken from the system view
	 * configuration.
	 */
	private final int touchSlop;

	public ColumnDragableListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ColumnDragableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragableListViewTouchListener(DragableListViewTouchListener listener) {
		touchListener = listener;
	}

	public void setListHeader(DragableItem header) {
		listHeader = header;
		// Applies the current offset so a header set late lines up with the rows.
		applyScrollX(header);
	}

	public int getItemScrollX() {
		return itemScrollX;
	}

	/** Moves the scrolling columns of the rows and the header back to the start. */
	public void scrollXRestore() {
		itemScrollX = 0;
		applyScrollXToAll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A drag that is more sideways than downwards is kept by the list for the columns.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// E.g. with a touch slop of 16, moving 30 right and 10 down starts a drag; moving 30
			// right and 40 down stays a vertical scroll.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				// Returning true takes the gesture from the row under the finger, so later moves
				// come to onTouchEvent.
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			touchListener.onTouch(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(ev.getX() - downX);
				// Covers drags that began on the list itself and so were never intercepted.
				dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
			}
			if (dragging) {
				// Moving the finger left makes lastX - x positive and increases the offset,
				// revealing columns further right.
				scrollColumnsBy((int) (lastX - ev.getX()));
				lastX = ev.getX();
				// Returning without calling super keeps the list from scrolling vertically during
				// a sideways drag.
				return true;
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// The list gets a cancel in place of the release, so the end of the drag is not
				// taken as a tap on a row; the copy is recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void scrollColumnsBy(int dx) {
		// The bound is recomputed on each move from the header and the rows now on screen.
		int max = listHeader != null ? listHeader.totalToScroll() : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof DragableItem) {
				max = Math.max(max, ((DragableItem) child).totalToScroll());
			}
		}
		// E.g. offset 100, dx 80 and max 150 give 150; offset 20 and dx -50 give 0.
		int x = Math.max(0, Math.min(itemScrollX + dx, max));
		// Rows are only touched when the clamped offset actually changed.
		if (x != itemScrollX) {
			itemScrollX = x;
			applyScrollXToAll();
		}
	}

	private void applyScrollXToAll() {
		applyScrollX(listHeader);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof DragableItem) {
				applyScrollX((DragableItem) child);
			}
		}
	}

	private void applyScrollX(DragableItem item) {
		// A missing header, and items without a scrollable view, are skipped.
		if (item != null && item.getScrollableView() != null) {
			item.getScrollableView().scrollTo(itemScrollX, 0);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Recycled rows come back with their own offset; they follow the list's.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof DragableItem) {
				applyScrollX((DragableItem) child);
			}
		}
	}
}
