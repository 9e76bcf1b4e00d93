/*
 * Single-constant enum whose only value is JDZZX.
 */
package com.evtanix.optimize;

/** 模块名称（参数41）：金点子咨询 */
public enum ModuleType {
	JDZZX
}
