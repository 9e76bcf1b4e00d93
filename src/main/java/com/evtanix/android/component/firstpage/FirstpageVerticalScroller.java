/*
 * A ScrollView that stops intercepting mostly horizontal drags over an EntryList or AdsYunYing
 * child, so those children receive horizontal swipes while other drags still scroll the page
 * vertically. Horizontal and vertical movement are each summed as absolute values from every
 * ACTION_DOWN.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class FirstpageVerticalScroller extends ScrollView {
	private float lastX = 0.0F, lastY = 0.0F;
	private float totalDeltaX, totalDeltaY;

	public FirstpageVerticalScroller(Context context) {
		super(context);

	}

	public FirstpageVerticalScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FirstpageVerticalScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Walks the children of the given view from last to first, topmost-drawn first, and returns
	 * true only when the touch lies inside the hit rect of a visible or animating EntryList or
	 * AdsYunYing.
	 */
	private boolean isTouchOnNodeList(View parent, MotionEvent ev) {
		boolean isTouchOnNodeList = false;
		float rawX = ev.getX();
		float rawY = ev.getY();
		// Shifts the touch point by this ScrollView's scroll offset before it is tested against the
		// child hit rects.
		float x = rawX + getScrollX();
		// For example, after scrolling 300px, a touch at y 100 is tested at y 400 in the content.
		float y = rawY + getScrollY();
		Rect rect = new Rect();
		int ix = (int) x;
		int iy = (int) y;
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int childCount = group.getChildCount();
			if (childCount != 0) {
				for (int index = childCount - 1; index >= 0; index--) {
					View child = group.getChildAt(index);
					if (child.getVisibility() == View.VISIBLE || child.getAnimation() != null) {
						child.getHitRect(rect);
						if (rect.contains(ix, iy)) {
							if (child instanceof EntryList || child instanceof AdsYunYing) {
								return true;
							}
						}
					}
				}
			}

		}
		return isTouchOnNodeList;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			totalDeltaY = totalDeltaX = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// Absolute steps are summed, so back-and-forth motion also counts; for example, moves
			// of (10,2) then (-8,3) give 18 horizontal against 5 vertical.
			totalDeltaX += Math.abs(x - lastX);
			totalDeltaY += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// horizontal swipes over the entry list or ads are left to the child
			if (totalDeltaX > totalDeltaY) {
				// The hit test uses the current move position, not the down position.
				if (isTouchOnNodeList(getChildAt(0), ev)) {
					return false;
				}
			}
			break;
		}

		// All other cases fall back to the normal ScrollView interception.
		b = super.onInterceptTouchEvent(ev);
		return b;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
