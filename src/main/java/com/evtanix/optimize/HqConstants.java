package com.evtanix.optimize;

/**
 * Constants of the market pages (GuzhiPage 0, BankuaiPage 2, HGTPage 3, QitaPage 4): the statistics
 * tag of each page, the group titles of each page and the data ids a group loader asks for (the
 * code column last).
 */
public final class HqConstants {

	public static final String[] NAVI_PREFIXES = { "hangqing_guzhi", "hangqing_zixuan", "hangqing_bankuai",
			"hangqing_hgt", "hangqing_qita" };

	public static final String[][] LABELS = {
			{ "\u6caa\u6df1\u6307\u6570", "\u5168\u7403\u6307\u6570", "\u6e2f\u80a1\u6307\u6570" },
			{},
			{ "\u884c\u4e1a\u677f\u5757", "\u6982\u5ff5\u677f\u5757" },
			{ "\u6caa\u6e2f\u901a" },
			{ "\u6caa\u6df1\u5e02\u573a", "\u57fa\u91d1", "\u503a\u5238", "\u671f\u8d27\u5916\u6c47\u6e2f\u7f8e\u80a1" } };

	public static final String[] GUZHI_FIELDS = { "55", "10", "34818", "34820", "4" };
	public static final String[] BANKUAI_FIELDS = { "55", "34818", "4" };
	public static final String[] HGT_FIELDS = { "55", "10", "34818", "4" };

	private HqConstants() {
	}
}
