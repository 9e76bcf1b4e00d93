/*
 * Plain data holder for one ad. Every field is public and starts as null or false.
 */
package com.evtanix.optimize;

/**
 * 首页运营广告的一条：图片、点击地址、是否在内置浏览器打开；id是广告编号（统计用）
 */
public class AdsItem {

    public String id;
    public String imgUrl;
    public String jumpUrl;
    public boolean openInnerWebView;

    /** @param owner 建立这条广告的节点 */
    public AdsItem(Object owner) {
    }
}
