/*
 * Reloads the sector node by passing the node's own entity, and the node itself, to
 * refreshContent.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.BKNode;

/**
 * 在线程池里重新联网取板块节点的数据
 */
public class BKFetchTask implements Runnable {

    final BKNode node;

    public BKFetchTask(BKNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        node.refreshContent(node.getFirstpageNodeEnity(), node);
    }
}
