/*
 * Carries a first-page node and the value that arrived for it, so the delivery can be queued and
 * run later. run only calls handleNodeData with that value, on whichever thread executes it.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AbsFirstpageNode;

/**
 * 在主线程把到达的节点数据交给节点
 */
public class NodeDataTask implements Runnable {

    final AbsFirstpageNode node;
    final Object value;

    public NodeDataTask(AbsFirstpageNode node, Object value) {
        this.node = node;
        this.value = value;
    }

    @Override
    public void run() {
        node.handleNodeData(value);
    }
}
