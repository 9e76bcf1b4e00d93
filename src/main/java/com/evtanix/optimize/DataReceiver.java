package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

/**
 * Listener of a ViewScrollerWithIndex's page changes (set with setOnViewScrollerPageChangeListener).
 */
public interface DataReceiver extends ViewPager.OnPageChangeListener {
}
