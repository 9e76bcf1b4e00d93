/*
 * Immutable pair of column code and name, fixed at construction.
 */
package com.evtanix.optimize;

/**
 * 西南资讯列表页当前显示的栏目: 栏目代码和名称
 */
public class PageData {
	public final String code;
	public final String name;

	public PageData(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
