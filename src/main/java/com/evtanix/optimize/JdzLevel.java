/*
 * Four fixed levels; lookups by number scan values() in order.
 */
package com.evtanix.optimize;

/**
 * 金点子服务级别：金久、金鼎、金钻、金尊（数字即申请时提交的级别）。
 */
public enum JdzLevel {
	jinjiu(1, "金久"), jinding(2, "金鼎"), jinzuan(3, "金钻"), jinzun(4, "金尊");

	public final int level;
	private final String name0;

	JdzLevel(int level, String name) {
		this.level = level;
		this.name0 = name;
	}

	/** 级别名，未知级别抛出 IllegalArgumentException */
	public static String getName(int level) {
		for (JdzLevel l : values()) {
			if (l.level == level) {
				return l.name0;
			}
		}
		// getTitle(3) appends the service suffix to the third level's name, while getName(0) or
		// getName(5) throws.
		throw new IllegalArgumentException("level " + level);
	}

	/** 服务标题，如“金钻服务” */
	public static String getTitle(int level) {
		return getName(level) + "服务";
	}
}
