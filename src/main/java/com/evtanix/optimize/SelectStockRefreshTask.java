/*
 * Reloads the browser of a stock picking page, doing nothing when the page has no browser.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.PageSelectStock;

/** Posted when the stock-picking page comes back to the front: its browser reloads the page shown. */
public class SelectStockRefreshTask implements Runnable {

    private final PageSelectStock page;

    public SelectStockRefreshTask(PageSelectStock page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The browser is null-checked and then fetched again for the reload.
        if (PageSelectStock.getBrowser(page) != null) {
            PageSelectStock.getBrowser(page).reload();
        }
    }
}
