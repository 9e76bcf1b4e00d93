/*
 * Holds one period's indicator config as ConfigRegistry parses it: an ordered list of pages, each
 * mapping tech id to ConfigItem, plus the min and max ids that requests go to, and an untyped
 * title, version, group type and default page.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Indicator config of one period: pages (0 main window, 1 sub windows) of tech id to ConfigItem,
 * and the frame/page ids (min/max index) curve requests of this period are sent to.
 */
public class ConfigGroup {
    private final List<HashMap> pages = new ArrayList<HashMap>();
    private int minIndex;
    private int maxIndex;
    private Object title;
    private Object version;
    private Object groupType;
    private Object defaultPage;

    /**
     * Pages keep the order in which they were added: ConfigRegistry adds the main window first,
     * then the sub windows.
     */
    public void addPage(LinkedHashMap page) { pages.add(page); }
    /**
     * An index past the end returns a fresh empty map, so writes to it are lost; a negative index
     * throws from List.get.
     */
    public HashMap getPage(int i) { return i < pages.size() ? pages.get(i) : new HashMap(); }
    /**
     * getConfigs and getItems do the same lookup as getPage, and getGroupCount equals
     * getPageCount.
     */
    public HashMap getConfigs(int i) { return getPage(i); }
    public HashMap getItems(int i) { return getPage(i); }
    public int getPageCount() { return pages.size(); }
    public int getGroupCount() { return pages.size(); }
    public int getMinIndex() { return minIndex; }
    public int getMaxIndex() { return maxIndex; }
    public void setIndexes(int min, int max) { minIndex = min; maxIndex = max; }
    public Object getTitle() { return title; }
    public void setTitle(Object t) { title = t; }
    public Object getVersion() { return version; }
    public void setVersion(Object v) { version = v; }
    public Object getGroupType() { return groupType; }
    public void setGroupType(Object g) { groupType = g; }
    public Object getDefaultPage() { return defaultPage; }
    public void setDefaultPage(Object p) { defaultPage = p; }
}
