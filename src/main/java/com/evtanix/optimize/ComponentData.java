/*
 * Plain data holder for one home-page node, with public mutable fields and no logic: type picks
 * the layout, height orders nodes (smaller on top), and content or dataUrl carries the content.
 */
package com.evtanix.optimize;

import java.util.ArrayList;

/**
 * 首页的一个节点配置：类型决定用哪个布局，height决定排列顺序，content/dataUrl是节点内容
 */
public class ComponentData {

    public int nodeId;
    /** 节点类型，见 FirstpageNodeCreator.KEY_* */
    public int type;
    /** 排列顺序，小的在上 */
    public int height;
    public String title;
    /** 节点直接带的内容（如入口列表的JSON） */
    public String content;
    /** 节点的子项 */
    public ArrayList items;
    /** 节点内容的地址 */
    public String dataUrl;
    public String jumpUrl;
    /** 节点图标地址 */
    public String iconUrl;
    /** 统计用的编号 */
    public String statCode;
}
