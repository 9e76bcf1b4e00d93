/*
 * Holds a code array; the getter returns the stored array itself, not a copy.
 */
package com.evtanix.optimize;

/**
 * 西南证券客户已开通的资讯权限: 栏目代码的列表
 */
public class PermissionInfo {
	private final String[] permissions;

	public PermissionInfo(String[] permissions) {
		this.permissions = permissions;
	}

	public String[] getPermissions() {
		return permissions;
	}
}
