/*
 * A fund market table built on MarketTableBase. It supplies fixed frame and page ids, the field
 * ids used for the code column and each display line, the paging parameters of the request, and
 * formatting for the JINZHI column. Values for every other column are returned unchanged.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

/**
 * 开放式基金table
 */
public class OpenEndedFundTable extends MarketTableBase {

	/**
	 * Field ids returned by the getXxxDef overrides below; formatItemValue compares lineDef
	 * against JINZHI.
	 */
	public final static int CODE = 34561;
	public final static int NAME = 34563;
	public final static int JINZHI = 34564;
	public final static int ZHENGZHI = 34567;
	public final static int ZHENGFU = 34568;

	public OpenEndedFundTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OpenEndedFundTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenEndedFundTable(Context context) {
		super(context);
	}

	@Override
	protected int getFrameId() {
		return 2272;
	}

	@Override
	protected int getPageId() {
		return 1300;
	}

	@Override
	protected int getCodeDef() {
		return CODE;
	}

	@Override
	protected int getFirstLineDef() {
		return NAME;
	}

	@Override
	protected int getSecondLineDef() {
		return JINZHI;
	}

	@Override
	protected int getOtherLineDef() {
		return ZHENGZHI;
	}

	@Override
	protected int getThirdLineDef() {
		return ZHENGFU;
	}

	@Override
	protected void buildRequest(StringBuilder builder, int start, int count) {
		// Writes newline-separated key=value lines. For example, start 0 and count 20 give
		// "rowcount=20\nstartrow=0\nreqctrl=3002".
		builder.append("rowcount=").append(count).append("\n")
				.append("startrow=").append(start).append("\n")
				.append("reqctrl=3002");

	}

	@Override
	protected void handleMenuItem(MenuItem item) {
		super.handleMenuItem(item);

	}

	@Override
	protected String formatItemValue(String line, int lineDef) {
		switch (lineDef) {
		case JINZHI:
			String money = line;
			int index = line.indexOf(".");
			// A value with no dot, or a dot at index 0, is returned unchanged.
			if (index > 0) {
				// 保留三位小数，不足补0
				if (index + 3 < money.length()) {
					money = money.substring(0, index + 3 + 1);
				} else {
					for (int i = index + 3 - money.length() + 1; i > 0; i--) {
						money = money + "0";
					}
				}
				// With three or more integer digits a second cut applies. For example, "123.4567"
				// goes to "123.456", then end = 7 - 1 = 6 > 4, giving "123.45". For "12345.6789",
				// end = 9 - 3 = 6 is not > 6, so the result is "12345".
				if (index - 2 > 0) {
					index = index - 2;
					int end = money.length() - index;
					money = money.substring(0, end > index + 3 ? end : index + 2);
				}
			}
			line = money;
			break;

		}
		return line;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

}
