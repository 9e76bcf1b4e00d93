/*
 * Mutable row model filled through its setters; type decides how F10Adapter draws the row and
 * whether the row is enabled, where 0 is a group title and any other value is an entry.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.F10List;

/** One row of the F10 list: a group title (type 0) or an entry (type 1) with its list type and address. */
public class F10Item {

    private int type;
    private String title;
    private String name;
    private int listType;
    private String uptime;
    private String url;

    /**
     * Every field stays 0 or null until a setter runs, so a new item has type 0 and is treated as
     * a title row.
     */
    public F10Item(F10List list) {
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getListType() { return listType; }
    public void setListType(int listType) { this.listType = listType; }
    public String getUptime() { return uptime; }
    public void setUptime(String uptime) { this.uptime = uptime; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
