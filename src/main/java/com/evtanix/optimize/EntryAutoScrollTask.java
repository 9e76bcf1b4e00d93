/*
 * Run once by EntryList's demo: scrolls the list's pager, if it has one, back to page 0 with
 * animation, and marks the demo as done either way.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.EntryList;

/**
 * 首次展示多页入口时的演示动画：5秒后滚回第一页，并记下已演示过
 */
public class EntryAutoScrollTask implements Runnable {

    final EntryList list;

    public EntryAutoScrollTask(EntryList list) {
        this.list = list;
    }

    @Override
    public void run() {
        if (EntryList.getPager(list) != null) {
            EntryList.getPager(list).setCurrentItem(0, true);
        }
        list.setAutoScrollComplete();
    }
}
