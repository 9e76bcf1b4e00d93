/*
 * Calls the node's refreshContent with its own entity and the node itself as the second argument,
 * on whatever thread runs the task.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * 在线程池里重新联网取热帖节点的数据
 */
public class RefreshDataTask implements Runnable {

    final LGTNode node;

    public RefreshDataTask(LGTNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        node.refreshContent(node.getFirstpageNodeEnity(), node);
    }
}
