/*
 * Reuses the position list of WeiTuoChicangStockListZxqygz unchanged and only passes both
 * constructors through.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.zxqygz.WeiTuoChicangStockListZxqygz;

/**
 * 持仓股票列表（华信持仓页）：与交易页的持仓列表相同，按刷新请求持仓(1808)并逐行显示
 */
public class WeiTuoChicangStockList extends WeiTuoChicangStockListZxqygz {

	public WeiTuoChicangStockList(Context context) {
		super(context);
	}

	public WeiTuoChicangStockList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
