/*
 * Captures a node and a flag at construction so the refresh can run later on another thread. run
 * only forwards clearCache to the node's requestContent and does nothing else.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AbsFirstpageNode;
import com.evtanix.android.component.firstpage.FirstpageNodeCreator;

/**
 * 在线程池里刷新一个节点；clearCache为true时先重新加载内容
 */
public class NodeRefreshTask implements Runnable {

    final FirstpageNodeCreator creator;
    final AbsFirstpageNode node;
    final boolean clearCache;

    public NodeRefreshTask(FirstpageNodeCreator creator, AbsFirstpageNode node, boolean clearCache) {
        this.creator = creator;
        this.node = node;
        this.clearCache = clearCache;
    }

    @Override
    public void run() {
        node.requestContent(clearCache);
    }
}
