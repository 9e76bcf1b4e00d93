/*
 * Callback with the chosen bottom tab's index and its text resource id.
 */
package com.evtanix.optimize;

/**
 * 底部Tab点击回调
 */
public interface TabClickListener {

    void onTabSelected(int selectedTabindex, int textResourceId);
}
