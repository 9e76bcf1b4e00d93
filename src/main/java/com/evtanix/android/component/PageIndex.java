/*
 * A plain view that wraps the dot indicator from the view package and draws it inside its own
 * bounds. Callers set the page count and width with setParam and report page changes with
 * notifyPageChanged; each call redraws the view.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dot row under a pager, as a view of its own (the headline ads' layout places it by id). It
 * draws com.evtanix.android.view.PageIndex across its width, centred on its height.
 */
public class PageIndex extends View {

	private final com.evtanix.android.view.PageIndex dots;

	public PageIndex(Context context) {
		this(context, null);
	}

	public PageIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		dots = new com.evtanix.android.view.PageIndex(context);
	}

	/** width: the width the dots are spread over; count: the number of pages. */
	public void setParam(int width, int count) {
		// The height passed is this view's current height, so setParam should run after layout;
		// before layout the height is 0.
		dots.setParam(width, getHeight());
		dots.setCount(count);
		invalidate();
	}

	public void notifyPageChanged(int index) {
		dots.notifyPageChanged(index);
		invalidate();
	}

	public int getCount() {
		return dots.getCount();
	}

	public int getCurrentIndex() {
		return dots.getCurrentIndex();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The origin is moved to half the height, so the dots sit on the vertical centre line.
		canvas.translate(0, getHeight() / 2f);
		dots.draw(canvas);
		canvas.restore();
	}
}
