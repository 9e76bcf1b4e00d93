/*
 * Sorts a BKNode's NodeItem objects by ascending height, returning -1, 0 or 1; heights 4 and 9
 * give -1, and equal heights give 0.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.BKNode;

import java.util.Comparator;

public class NodeHeightComparator implements Comparator
{

    public NodeHeightComparator(BKNode bknode1)
    {
        super();
        node = bknode1;
    }

    final BKNode node;

    public int compareByHeight(NodeItem nodeitem, NodeItem nodeitem1)
    {
        return nodeitem.height < nodeitem1.height ? -1 : nodeitem.height == nodeitem1.height ? 0 : 1;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByHeight((NodeItem)obj, (NodeItem)obj1);
    }
}
