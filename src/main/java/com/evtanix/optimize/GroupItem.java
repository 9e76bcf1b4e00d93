package com.evtanix.optimize;

/**
 * 西南资讯的一个分组: a 种类(广告组为 GroupType.AD), b 名称(广告组为 ""), c 栏目代码
 */
public class GroupItem {
	public GroupType a;
	public String b;
	public String c;
}
