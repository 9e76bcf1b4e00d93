/*
 * Once attached to a window, gets the current host from AppHolder, takes that host's current page
 * and passes the page's stock code to the owning F10LinearLayout.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.widget.TextView;

import com.evtanix.android.component.v14.F10LinearLayout;

/**
 * Zero-size last child of an F10 layout: once attached it hands the layout the stock code of the
 * current page.
 */
public class F10Placeholder extends TextView {

    private final F10LinearLayout layout;

    public F10Placeholder(F10LinearLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ComponentHost2 host = AppHolder.getContextHolder();
        // Without a host or a current page, the layout is left unchanged.
        PageInfo page = host == null ? null : host.getCurrentPage();
        if (page != null) {
            F10LinearLayout.setPageCode(layout, page.getStockCode());
        }
    }
}
