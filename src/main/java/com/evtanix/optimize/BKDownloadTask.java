/*
 * Redraws the sector node's list through its adapter when run; if the node has no adapter yet, it
 * does nothing.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.BKNode;

/**
 * 板块节点的头像/消息图标下载完成后，在界面线程重新绑定列表行
 */
public class BKDownloadTask implements Runnable {

    final BKNode node;

    public BKDownloadTask(BKNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        if (BKNode.getAdapter(node) != null) {
            BKNode.getAdapter(node).notifyDataSetChanged();
        }
    }
}
