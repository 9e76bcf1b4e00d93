/*
 * A ViewPager that paints a PageIndex indicator on top of its pages and lets one child stop the
 * pager from taking over a touch gesture. The indicator is built and styled when the pager is
 * constructed. On every draw its count is reset from the adapter, and it is drawn near the bottom
 * of the page that is currently visible. A ScrollerPageChangeListener is attached as the page
 * change listener. The DataReceiver kept here is only stored by its setter and read back through
 * the static accessor.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.view.PageIndex;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.InterceptTouchListener;
import com.evtanix.optimize.ScrollerPageChangeListener;

public class ViewScrollerWithIndex extends ViewPager {

    public static final int MOVE_LEFT = 1;
    public static final int MOVE_RIGHT = 2;

    /**
     * 当前页码索引
     */
    private PageIndex pageIndex = null;
    /**
     * viewPager滚动监听器
     */
    private DataReceiver pageChangeListener = null;

    private InterceptTouchListener interceptTouchListener = null;

    public ViewScrollerWithIndex(Context context) {
        super(context);
        initPageIndex();
    }

    public ViewScrollerWithIndex(Context context, AttributeSet attrs) {

        super(context, attrs);
        initPageIndex();
    }

    /**
     * Both constructors call this, so every instance starts with a red current dot, gray dots and
     * the page change listener. An indicator passed later to setmPageIndex keeps only whatever
     * settings it was given.
     */
    private void initPageIndex() {
        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(1);
        pageIndex.setType(2);
        pageIndex.setCurrentColor(Color.RED);
        pageIndex.setDefaultColor(Color.GRAY);
        // viewPager滚动监听器
        OnPageChangeListener onPageChangeListener = new ScrollerPageChangeListener(this);
        // This is the single-listener setter, so a later setOnPageChangeListener call on this
        // pager replaces the ScrollerPageChangeListener.
        setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 画页码
     * 
     * @param canvas
     */
    private void drawPageIndex(Canvas canvas) {
        // If setmPageIndex(null) cleared the indicator, a new one is made here, without the colors
        // and settings from initPageIndex.
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }
        if (pageIndex.getVisibility() != View.GONE) {
            // This needs an adapter to be set. Refreshing the count on each draw means adapter
            // changes show up without calling setPageIndexCount.
            pageIndex.setCount(getAdapter().getCount());
            // Shifting by scrollX keeps the indicator over the visible page while the pages
            // scroll. The y offset is 95% of the height, so a 400 px pager draws it 380 px down.
            int handleScrollX = getScrollX();
            int handleScrollY = (int) (0.95 * getHeight());
            canvas.translate(handleScrollX, handleScrollY);
            pageIndex.draw(canvas);
            // Undoing both shifts returns the canvas to its earlier origin for anything drawn
            // afterwards.
            canvas.translate(-handleScrollX, -handleScrollY);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the indicator above the pages.
        super.dispatchDraw(canvas);
        drawPageIndex(canvas);
    }

    public static DataReceiver getPageChangeListener(ViewScrollerWithIndex scroller) {
        return scroller.pageChangeListener;
    }

    public int getCurrentIndex() {
        return this.pageIndex.getCurrentIndex();
    }

    public int getPageIndexCount() {
        return this.pageIndex.getCount();
    }

    public PageIndex getmPageIndex() {
        return pageIndex;
    }

    /**
     * The pager declines to intercept (returns false) only when the listener is one of its direct
     * children and asks for the event. A listener that is not a child is ignored, and every other
     * case falls through to the normal ViewPager decision.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean flag = false;
        if (interceptTouchListener != null) {
            for (int i = 0, c = getChildCount(); i < c; i++) {
                if (getChildAt(i) == interceptTouchListener) {
                    if (interceptTouchListener.needInterceptTouchEvent(event)) {
                        return flag;
                    }
                    break;
                }
            }
        }
        flag = super.onInterceptTouchEvent(event);
        return flag;
    }

    public void removeInterceptTouchListener() {
        this.interceptTouchListener = null;
    }

    public void setCurrentColor(int color) {
        this.pageIndex.setCurrentColor(color);
    }

    public void setCurrentIndex(int currentIdx) {
        this.pageIndex.setCurrentIndex(currentIdx);
    }

    public void setDefaultColor(int color) {
        this.pageIndex.setDefaultColor(color);
    }

    public void setInterceptTouchListener(InterceptTouchListener interceptTouchListener) {
        this.interceptTouchListener = interceptTouchListener;
    }

    public void setOnViewScrollerPageChangeListener(DataReceiver listener) {
        this.pageChangeListener = listener;
    }

    public void setPageIndexCount(int count) {
        this.pageIndex.setCount(count);
    }

    public void setPageIndexsetVisibility(int visibility) {
        this.pageIndex.setVisibility(visibility);
    }

    public void setPosition(int position) {
        this.pageIndex.setPosition(position);
    }

    public void setmPageIndex(PageIndex mPageIndex) {
        this.pageIndex = mPageIndex;
    }

}
