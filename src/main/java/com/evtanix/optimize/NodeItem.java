/*
 * Plain data holder with public fields filled by the code that builds the list. It has no checks
 * and no defaults beyond Java's zero and null; count is kept as text.
 */
package com.evtanix.optimize;

/**
 * 首页热帖/板块节点的一条：头像、标题、时间（秒）、回复数、内容、点击打开的地址；height决定排列顺序
 */
public class NodeItem {

    public String headUrl;
    public String msgUrl;
    public String title;
    public String content;
    public long time;
    public String count;
    public String url;
    public int height;
}
