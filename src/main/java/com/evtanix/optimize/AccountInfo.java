/*
 * Declares what other code needs from the account page: its account id, page id and slide-menu
 * state, plus calls to refresh it and fetch its two notices.
 */
package com.evtanix.optimize;

/**
 * The account page (a QuoteData page node) that shows the user's account.
 */
public interface AccountInfo {

    String getAccountId();

    /** The page's display settings. */
    interface Config {
        /** True while the page's slide menu is open. */
        boolean isSlideMenuOpen();
    }

    Config getConfig();

    int getPageId();

    void refresh();

    void fetchProductNotice();

    void fetchRegisterNotice();
}
