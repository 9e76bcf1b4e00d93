/*
 * Keeps groups in the order added. getRowCount reports the group count, and getGroup throws for an
 * index outside 0 to size() - 1.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/** A document of groups (F10: one group per section), each group an XmlParseResult. */
public class ListParseResult extends ParseResult {

    private final ArrayList<XmlParseResult> groups = new ArrayList<XmlParseResult>();

    public void addGroup(XmlParseResult group) {
        groups.add(group);
    }

    public XmlParseResult getGroup(int index) {
        return groups.get(index);
    }

    public int size() {
        return groups.size();
    }

    @Override
    public int getRowCount() {
        return groups.size();
    }
}
