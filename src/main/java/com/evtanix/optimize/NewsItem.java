/*
 * Holds one news entry. title, url and position are public fields that callers such as
 * NewsComparator read directly, while the headline-list details use accessors. getDate turns the
 * raw ctime string into a Date.
 */
package com.evtanix.optimize;

/**
 * 一条资讯：标题、详情页地址、排列位置；头条列表里还有序号、时间、来源、图片、页码和已读状态
 */
public class NewsItem {

    public String title;
    public String url;
    /**
     * Sort key for NewsComparator, smallest first.
     */
    public int position;

    private String seq;
    private String ctime;
    private String source;
    private String imageUrl;
    private String imageName;
    private int page;
    private boolean read;
    /** -1: 不是自选股资讯 */
    private int stockType = -1;
    private String stockKey;

    /** @param owner 建立这条资讯的页面或节点 */
    public NewsItem(Object owner) {
    }

    /**
     * Static accessors for the public fields; a null item throws NullPointerException.
     */
    public static String titleOf(NewsItem item) { return item.title; }
    public static String urlOf(NewsItem item) { return item.url; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSeq() { return seq; }
    public void setSeq(String seq) { this.seq = seq; }
    public String getCtime() { return ctime; }
    public void setCtime(String ctime) { this.ctime = ctime; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public int getStockType() { return stockType; }
    public void setStockType(int stockType) { this.stockType = stockType; }
    public String getStockKey() { return stockKey; }
    public void setStockKey(String stockKey) { this.stockKey = stockKey; }

    /** ctime 是秒数或 "yyyy-MM-dd HH:mm:ss"; 其他为 null */
    public java.util.Date getDate() {
        if (ctime == null || ctime.trim().length() == 0) {
            return null;
        }
        // Numeric ctime is tried first and read as seconds, so "90" gives a Date 90000 ms after
        // the epoch. Anything that is not a long goes to the pattern, which is parsed in the
        // default time zone, and text matching neither gives null.
        try {
            return new java.util.Date(Long.parseLong(ctime.trim()) * 1000L);
        } catch (NumberFormatException e) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ctime.trim());
            } catch (java.text.ParseException e2) {
                return null;
            }
        }
    }
}
