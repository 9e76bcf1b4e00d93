/*
 * Orders NewsItem objects in ascending order of their position field, for sorting lists of news.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.TZCKZixunNode;

import java.util.Comparator;

/**
 * 资讯按position从小到大排
 */
public class NewsComparator implements Comparator {

    final TZCKZixunNode node;

    public NewsComparator(TZCKZixunNode node) {
        this.node = node;
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments must be NewsItem or the cast throws. Comparing instead of subtracting
        // keeps extreme positions from overflowing.
        int pa = ((NewsItem) a).position;
        int pb = ((NewsItem) b).position;
        return pa < pb ? -1 : (pa == pb ? 0 : 1);
    }
}
