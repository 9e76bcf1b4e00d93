/*
 * Reuses KlineHorizontalPage unchanged except that requestId is 2. The instance initializer sets
 * it after the superclass constructor returns, so that constructor still sees the inherited value.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分时竖屏页面: the K-line page's price and indicator units over the portrait time-share request
 * (requestId 2, neither K-line nor landscape), so they draw today's minutes. FenShiInit sizes it
 * to the page.
 */
public class FenshiPage extends KlineHorizontalPage {

    {
        requestId = 2;
    }

    public FenshiPage(Context context) {
        super(context);
    }

    public FenshiPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FenshiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
