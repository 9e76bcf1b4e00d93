package com.evtanix.optimize;

/**
 * 一条资讯：标题、详情页地址、排列位置
 */
public class NewsItem {

    public String title;
    public String url;
    public int position;

    /** @param owner 建立这条资讯的页面或节点 */
    public NewsItem(Object owner) {
    }
}
