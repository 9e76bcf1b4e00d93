package com.evtanix.optimize;

/**
 * 资讯分组的种类: AD 是广告组(只有一个空子项); 资讯组不设
 */
public enum GroupType {
	AD
}
