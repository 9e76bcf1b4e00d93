/*
 * A two-panel sliding container: the first child is a left menu whose width sets how far it
 * slides, and the second child is stretched to the screen width as the content panel. Touches
 * arrive through the view given to setScrollEvent, not through this layout's own touch handling.
 * Each gesture records its down and up positions and velocity, and on release chooses to open or
 * close the menu. The move itself runs in a SlidingLayoutAnimTask, which reads and writes this
 * layout's private state through the static accessors.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evtanix.optimize.SlidingLayoutAnimTask;

public class SlidingLayout extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Compared with getScrollVelocity, which computes over a 1000 ms unit, so this is 200 pixels
	 * per second.
	 */
	public static final int SNAP_VELOCITY = 200;
	private int touchSlop;
	private boolean leftLayoutVisible;
	private boolean scrolling;
	private int leftLayoutOffset = 0;
	/**
	 * Set in onLayout to the negated left-panel width; for a 300 px menu it becomes -300.
	 */
	private int scrollOffset = 0;
	private int screenWidth;
	private float downX;
	private float downY;
	private float upX;
	private float moveX;
	private float moveY;

	private VelocityTracker velocityTracker;
	private View leftLayout;
	private View rightLayout;
	private MarginLayoutParams leftLayoutParams;

	private MarginLayoutParams rightLayoutParams;
	
	/**
	 * The only view whose touches drive the sliding, since onTouch is reached solely through the
	 * listener set in setScrollEvent.
	 */
	private View scrollEventView;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Used as the right panel's width, so the content fills the display whatever its layout
		// XML says.
		screenWidth = wm.getDefaultDisplay().getWidth();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// Static accessors used by the scroll animation task.
	public static MarginLayoutParams getRightLayoutParams(SlidingLayout layout) {
		return layout.rightLayoutParams;
	}

	/**
	 * Blocks the calling thread; an interruption is printed and swallowed, so the wait may end
	 * early without notice.
	 */
	public static void pause(SlidingLayout layout, long millis) {
		layout.sleep(millis);
	}

	public static boolean setLeftLayoutVisible(SlidingLayout layout, boolean visible) {
		layout.leftLayoutVisible = visible;
		return visible;
	}

	public static int getScrollOffset(SlidingLayout layout) {
		return layout.scrollOffset;
	}

	public static boolean setScrolling(SlidingLayout layout, boolean scrolling) {
		layout.scrolling = scrolling;
		return scrolling;
	}

	public static int getLeftLayoutOffset(SlidingLayout layout) {
		return layout.leftLayoutOffset;
	}

	public static View getRightLayout(SlidingLayout layout) {
		return layout.rightLayout;
	}

	public static void unpressScrollEvent(SlidingLayout layout) {
		layout.unpressScrollEventView();
	}
	
	/**
	 * Must be called before any gesture can work; onTouch also assumes onLayout has already set
	 * leftLayout.
	 */
	public void setScrollEvent(View v){
		scrollEventView = v;
		scrollEventView.setOnTouchListener(this);
	}

	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Obtained lazily on the first event of a gesture and released on ACTION_UP, so each gesture
	 * gets a fresh tracker.
	 */
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Child references and params are refreshed only when the bounds change; child order is
		// required: index 0 is the menu, index 1 the content.
		if (changed) {
			leftLayout = getChildAt(0);
			leftLayoutParams = (MarginLayoutParams) leftLayout
					.getLayoutParams();
			scrollOffset = -leftLayoutParams.width;
			rightLayout = getChildAt(1);
			rightLayoutParams = (MarginLayoutParams) rightLayout
					.getLayoutParams();
			rightLayoutParams.width = screenWidth;
			rightLayout.setLayoutParams(rightLayoutParams);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		trackVelocity(event);
		
		// The menu is made visible on any touch, so it is already showing behind the content once
		// a slide starts.
		if (leftLayout.getVisibility() != View.VISIBLE){			
			leftLayout.setVisibility(View.VISIBLE);
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			moveY = event.getRawY();
			int distanceX1 = (int) (moveX - downX);
			// A gesture counts as a drag once the horizontal travel from the down point exceeds
			// the touch slop; vertical movement is recorded but never checked.
			if (Math.abs(distanceX1) > touchSlop) {
				scrolling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getRawX();
			int distanceX2 = (int) (upX - downX);
			// A drag that goes right while the menu is open, or left while it is closed, falls
			// through both branches and triggers no animation.
			if (scrolling) {
				if (isSwipingRightWhileClosed()) {
					if (shouldOpenLeft()) {
						scrollToLeftLayout();
					} else {
						scrollToRightLayout();
					}
				} else if (isSwipingLeftWhileOpen()) {
					if (shouldOpenRight()) {
						scrollToRightLayout();
					} else {
						scrollToLeftLayout();
					}
				}
			} else if (distanceX2 < touchSlop && leftLayoutVisible) {
				scrollToRightLayout();
			}

			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private boolean shouldOpenRight() {
		return (downX - upX > leftLayoutParams.width / 2)
				|| (getScrollVelocity() > SNAP_VELOCITY);
	}

	/**
	 * Opens if the drag passes half the menu width or the fling is fast: with a 400 px menu, 250
	 * px to the right opens it, while 150 px opens it only above 200 px/s.
	 */
	private boolean shouldOpenLeft() {
		return (upX - downX > leftLayoutParams.width / 2)
				|| (getScrollVelocity() > SNAP_VELOCITY);
	}

	private boolean isSwipingRightWhileClosed() {
		return (upX - downX) > 0 && !leftLayoutVisible;
	}

	private boolean isSwipingLeftWhileOpen() {
		return (upX - downX) < 0 && leftLayoutVisible;
	}

	/**
	 * Reports speed without direction; the direction comes from the up and down positions.
	 */
	private int getScrollVelocity() {
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	private void recycleVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	/**
	 * 返回左侧业务分类菜单是否已显示。如果已显示则返回true，否则返回false。
	 */
	public boolean isLeftLayoutVisible() {
		return leftLayoutVisible;
	}

	/**
	 * 滚动到左侧分类菜单界面。
	 */
	public void scrollToLeftLayout() {
		if (leftLayout.getVisibility() != View.VISIBLE){			
			leftLayout.setVisibility(View.VISIBLE);
		}
		 // Passes -30, the negated value scrollToRightLayout passes, so the two calls move the
		 // panels in opposite directions.
		 new SlidingLayoutAnimTask(this).execute(new Integer[] { -30 });
		
	}
	
	/**
	 * Clears the pressed and focus states the scroll view may keep after the gesture this layout
	 * consumed.
	 */
	private void unpressScrollEventView() {		
		if(null != scrollEventView){
			scrollEventView.setPressed(false);
			scrollEventView.setFocusable(false);
			scrollEventView.setFocusableInTouchMode(false);
		}		
	}

	/**
	 * 滚动到右侧内容界面。
	 */
	public void scrollToRightLayout() {
		
		
		new SlidingLayoutAnimTask(this).execute(new Integer[] { 30 });
	}

}
