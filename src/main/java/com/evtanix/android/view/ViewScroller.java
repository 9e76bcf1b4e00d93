/*
 * Pages through its children horizontally, one at a time. onMeasure gives every child the
 * scroller's full size, and onLayout puts child i at i times the width. Touch moves the scroll
 * offset directly; on release a fast fling or the nearest page picks the target, and
 * setCurrentView animates there through the Scroller, which computeScroll advances frame by frame.
 * currentView always names the target page, even while the animation is still running.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.evtanix.optimize.BarChangeVisibleListener;
import com.evtanix.optimize.InterceptTouchListener;
import com.evtanix.optimize.ViewChangeListener;

/**
 * Shows its children side by side, each as wide as the scroller, one at a time; a horizontal
 * swipe moves to the neighbour. The listener is told each time another child becomes current.
 */
public class ViewScroller extends ViewGroup {

	/**
	 * Fling speed in pixels per second beyond which a release moves one page regardless of the
	 * position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	/**
	 * Index of the page shown, or the one being animated to.
	 */
	private int currentView;
	/**
	 * Last finger x during a drag; each move scrolls by the difference and then updates it.
	 */
	private float lastX;
	/**
	 * Press position, used to tell a horizontal swipe from a vertical scroll.
	 */
	private float downX;
	private float downY;
	private boolean dragging;
	private ViewChangeListener viewChangeListener;
	private BarChangeVisibleListener barChangeVisibleListener;
	private InterceptTouchListener interceptTouchListener;

	public ViewScroller(Context context) {
		this(context, null);
	}

	public ViewScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewChangeListener(ViewChangeListener listener) {
		viewChangeListener = listener;
	}

	public void setBarChangeVisibleListener(BarChangeVisibleListener listener) {
		barChangeVisibleListener = listener;
	}

	/** While set, a touch the listener asks for stays with the child instead of moving pages. */
	public void setInterceptTouchListener(InterceptTouchListener listener) {
		interceptTouchListener = listener;
	}

	public void removeInterceptTouchListener() {
		interceptTouchListener = null;
	}

	/** Shows the child at index without animation and without telling the listener. */
	public void initWorkspace(int index) {
		if (getChildCount() == 0) {
			currentView = 0;
			return;
		}
		// Clamped to the existing children: index 5 with three children shows child 2.
		currentView = Math.max(0, Math.min(index, getChildCount() - 1));
		scroller.forceFinished(true);
		// Before the first layout the width is 0; onLayout scrolls to the page again once the
		// width is known.
		scrollTo(currentView * getWidth(), 0);
	}

	public int getCurrentView() {
		return currentView;
	}

	/** Moves to the child at index and tells the listener. */
	public void setCurrentView(int index) {
		if (getChildCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		// Distance from the current offset, so a swipe released between pages animates only the
		// rest of the way.
		int dx = index * getWidth() - getScrollX();
		// Duration grows with the distance up to 500 ms: 300 px takes 400 ms, 720 px takes 500 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) + 100, 500));
		invalidate();
		// The listener is called only when the index really changes; snapping back to the same
		// page reports nothing.
		boolean changed = index != currentView;
		currentView = index;
		if (changed && viewChangeListener != null) {
			viewChangeListener.onViewChange(index);
		}
	}

	/** The orientation changed; the current child stays in view at the new width. */
	public void onScreenChange(int orientation) {
		// The new layout scrolls to currentView at the new width, as long as no animation is
		// running.
		requestLayout();
	}

	/** The bar area above the pages was shown or hidden. */
	public void visibleChanged(boolean isVisible) {
		if (barChangeVisibleListener != null) {
			barChangeVisibleListener.onBarVisibleChange(isVisible);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Children must be exactly one page wide, or the page offsets in onLayout would no longer
		// match what each child draws.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Skipped during an animation, so a layout pass does not cut a page change short.
		if (scroller.isFinished()) {
			scrollTo(currentView * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Returns false once the animation is finished, which ends the chain of redraws.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// A press during an animation is taken at once, so the user can catch a moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// A move counts as a swipe once it passes the touch slop and is more horizontal than
			// vertical: with a slop of 16, dx 30 and dy 10 start a drag.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				// The listener may keep a horizontal swipe for the child; dragging then stays as
				// it was.
				if (interceptTouchListener != null && interceptTouchListener.needInterceptTouchEvent(ev)) {
					return false;
				}
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		// Intercepting hands the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Obtained lazily and recycled at the end of each gesture, so each gesture starts with a
		// fresh tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta and scrolls toward later pages.
			int delta = (int) (lastX - ev.getX());
			lastX = ev.getX();
			// Keeps the offset within the pages: three children 720 px wide allow 0 to 1440.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(0, Math.min(getScrollX() + delta, max));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// At least 1, so a zero width cannot divide by zero.
			int width = Math.max(1, getWidth());
			// Rounds to the nearest page: an offset of 1000 at width 720 gives (1000 + 360) / 720
			// = 1.
			int index = (getScrollX() + width / 2) / width;
			// A fast fling overrides the rounding but moves only one page from currentView; a
			// rightward fling goes back.
			if (velocity > SNAP_VELOCITY && currentView > 0) {
				index = currentView - 1;
			} else if (velocity < -SNAP_VELOCITY && currentView < getChildCount() - 1) {
				index = currentView + 1;
			}
			setCurrentView(index);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
