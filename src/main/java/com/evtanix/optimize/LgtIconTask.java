/*
 * Calls ScheduleRefreshTask.run directly on the current thread, then rebinds the node's rows if
 * its adapter exists.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * 热帖节点的图片下载完成后，在界面线程重新加载节点图标并重新绑定列表行
 */
public class LgtIconTask implements Runnable {

    final LGTNode node;

    public LgtIconTask(LGTNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        new ScheduleRefreshTask(node).run();
        if (LGTNode.getAdapter(node) != null) {
            LGTNode.getAdapter(node).notifyDataSetChanged();
        }
    }
}
