/*
 * One group of pages sharing a group id in a NaviPage stack, kept in add order, with one selected
 * index.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

class TabGroup {

    int id;
    private int selectedIndex;
    private ArrayList pages;
    final NaviPage owner;

    public TabGroup(NaviPage owner, int id) {
        this.owner = owner;
        // No page is selected at first, so getCurrentPage throws until setSelectedIndex gets an
        // index below size.
        this.selectedIndex = -1;
        this.id = id;
        pages = new ArrayList(3);
    }

    public int size() {
        return pages.size();
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored and the old selection stays.
        if (index >= 0 && index < pages.size()) {
            selectedIndex = index;
        }
    }

    public void addPage(QuoteData page) {
        pages.add(page);
    }

    public QuoteData getPage(int index) {
        if (index >= 0 && index < pages.size()) {
            return (QuoteData)pages.get(index);
        }
        return null;
    }

    public ArrayList getPages() {
        return pages;
    }

    public int getId() {
        return id;
    }

    public int indexOfPage(int pageId) {
        for (int i = 0, size = pages.size(); i < size; i++) {
            QuoteData data = (QuoteData)pages.get(i);
            // The first page with the id wins; -1 when none has it.
            if (data.getPageId() == pageId) {
                return i;
            }
        }
        return -1;
    }

    public QuoteData getCurrentPage() {
        return (QuoteData)pages.get(selectedIndex);
    }
}
