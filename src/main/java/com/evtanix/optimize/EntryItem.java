/*
 * Mutable data holder with public fields and no logic; both constructors leave every field at its
 * Java default, and tjId is the only field given an initial value.
 */
package com.evtanix.optimize;

/**
 * 首页入口列表的一项（来自节点配置的JSON：title, imgurl, pic, jumpurl, position, version, sversion, eversion, tjid）
 */
public class EntryItem {

    public String title;
    /** 图标地址 */
    public String iconUrl;
    /** 角标（热门）图片地址 */
    public String hotUrl;
    public String jumpUrl;
    /** 排列位置，小的在前 */
    public int rank;
    public int version;
    public int sversion;
    public int eversion;
    /** 统计编号 */
    public String tjId = "";
    /** 西南首页菜单项：名称、图标资源、打开的帧 */
    public String name;
    public int iconRes;
    public int frameId;

    public EntryItem() {
    }

    public EntryItem(Object owner) {
    }
}
