/*
 * Callback from a Browser with each loaded page's URL.
 */
package com.evtanix.optimize;

/** Told by a Browser the address of each page it loads, so the host can adapt its title bar. */
public interface SynchTitleListener {
    void updateCustomTitleView(String url);
}
