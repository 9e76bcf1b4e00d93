/*
 * Keeps a scroller's drawn page index in step with its pager and passes every pager event on to
 * the scroller's own listener. The listener is looked up again on each event, so one set or
 * cleared later takes effect at once.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.xinan.ViewScrollerWithIndex;

/**
 * Page changes of a ViewScrollerWithIndex: the drawn page index follows the selected page, and
 * the scroller's own page-change listener hears every event.
 */
public class ScrollerPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * The scroller whose index is updated and whose listener is looked up; fixed for this object's
	 * life.
	 */
	private final ViewScrollerWithIndex scroller;

	public ScrollerPageChangeListener(ViewScrollerWithIndex scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A null listener means the event is dropped, with no error.
		DataReceiver l = ViewScrollerWithIndex.getPageChangeListener(scroller);
		if (l != null) {
			l.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Index is stored and a redraw is asked for before the listener is told, so a listener
		// that reads the scroller already sees the new page.
		scroller.setCurrentIndex(position);
		scroller.invalidate();
		DataReceiver l = ViewScrollerWithIndex.getPageChangeListener(scroller);
		if (l != null) {
			l.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		DataReceiver l = ViewScrollerWithIndex.getPageChangeListener(scroller);
		if (l != null) {
			l.onPageScrollStateChanged(state);
		}
	}
}
