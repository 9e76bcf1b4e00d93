/*
 * Runnable that postActivityCallbacks posts to the UI handler; it casts the holder's activity to
 * TabActivity and calls onForeground on its sliding drawer, relying on the TabActivity check made
 * before posting.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.TabActivity;

class TabForegroundTask implements Runnable {
    
    final AppNetOperationManager manager;
    final ComponentHost2 activity;

    TabForegroundTask(AppNetOperationManager manager, ComponentHost2 activity) {
        this.manager = manager;
        this.activity = activity;
    }
    @Override
    public void run() {
        ((TabActivity) activity.getActivity()).getSlidingDrawer().onForeground();
    }
}
