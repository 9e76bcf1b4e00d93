package com.evtanix.optimize;

/**
 * The account page (a QuoteData page node) that shows the user's account.
 */
public interface AccountInfo {

    String getAccountId();

    Object getConfig();

    int getPageId();

    void refresh();

    void fetchProductNotice();

    void fetchRegisterNotice();
}
