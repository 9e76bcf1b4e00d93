/*
 * Rebuilds, or only refreshes, the first-page nodes on the UI thread when their configuration
 * arrives.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AbsFirstpageNode;
import com.evtanix.android.component.firstpage.FirstpageNodeCreator;

/**
 * 节点配置到达后在界面线程重建节点：clearNodes为true时先清掉旧节点；新节点随后全部刷新
 */
public class NodeConfigArriveTask implements Runnable {

    final FirstpageNodeCreator creator;
    final boolean clearNodes;

    public NodeConfigArriveTask(FirstpageNodeCreator creator, boolean clearNodes) {
        this.creator = creator;
        this.clearNodes = clearNodes;
    }

    @Override
    public void run() {
        // With clearNodes, the old nodes are dropped and rebuilt before the refresh. Without it,
        // the existing nodes are only refreshed, with false passed on.
        if (clearNodes) {
            FirstpageNodeCreator.callClearNodes(creator);
            FirstpageNodeCreator.callBuildNodes(creator);
            // the rebuilt nodes of a page on screen come to the foreground as the old ones were
            if (creator.isShown()) {
                for (Object node : creator.getAbsFirstpageNode()) {
                    ((AbsFirstpageNode) node).onForeground();
                }
            }
        }
        FirstpageNodeCreator.callRefreshNodes(creator, clearNodes);
    }
}
