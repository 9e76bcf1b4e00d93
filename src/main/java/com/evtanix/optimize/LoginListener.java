/*
 * One-method callback the nav bar invokes on the listening page.
 */
package com.evtanix.optimize;

/**
 * Told by the Huaxin nav bar when a logged-in name is shown, so the page can make the name clickable.
 */
public interface LoginListener {

    void setNameOnClick();
}
