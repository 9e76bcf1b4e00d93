/*
 * Builds a fixed set of fourteen TejiListItem entries for a TejiList from parallel constant
 * arrays. initItems copies the i-th value of every array into one item, stores the items in the
 * inherited items array and then calls updateList.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.optimize.TejiListItem;

public class DesignpasswordList extends TejiList {
	private static final String[] titles = { "云参数", "MACD云参数", "KDJ云参数",
			"WR云参数", "RSI云参数", "决策密码", "大盘晴雨表", "个股神奇电波", "个股成交统计", "大单净量排名",
			"板块DDE排名", "个股DDE排名", "即时DDE排名","精彩案例" };

	/**
	 * Only the last position has a query, pay and service value; every earlier position is null in
	 * all three arrays.
	 */
	private static final String[] queryUrls = { null, null, null, null, null, null, 
			null, null, null, null, null,null,null,
			"http://eq.stockapp.example/query_page.php?pid=1131" };

	private static final String[] payUrls = { null, null, null, null, null, null, 
			null, null, null, null, null,null,null,
			"http://eq.stockapp.example/jumptopay.php?s_id=113&amp;style=black" };

	private static final String[] serviceIds = { null, null, null, null, null, null,
			null, null, null, null, null,null,null,
			"113" };
	
	/**
	 * Positions 0, 5 and 9 have page id 0 and also 0 in both flag arrays. Every other position has
	 * a non-zero page id and 1 in both flags.
	 */
	private static final int[] pageIds = { 0, 65057, 65058, 65059, 65060, 0, 65056,65021,65029,
			0,65022,65023,65024,65035 };
	
	private static final int[] typeFlags = { 0,1,1,1,1,0,1,1,1,0,1,1,1,1};
	
	private static final int[] styleFlags = { 0, 1, 1, 1, 1, 0, 1, 1, 1,0,1,1,1,1};
	
    
	public DesignpasswordList(Context context) {
		super(context);
	}

	public DesignpasswordList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DesignpasswordList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * 加载初始化数据
	 */
	@Override
	protected void initItems()
	{
		// The item count comes from typeFlags, so every other array must have at least as many
		// entries or the loop throws ArrayIndexOutOfBoundsException. At present they all hold
		// fourteen.
		items = new TejiListItem[typeFlags.length];

		for (int i = 0; i < items.length; i++) {
			TejiListItem temp = new TejiListItem();

			temp.setStyleFlag(styleFlags[i]);
			temp.setTypeFlag(typeFlags[i]);
			temp.setQueryUrl(queryUrls[i]);
			temp.setPageId(pageIds[i]);
			temp.setPayUrl(payUrls[i]);
			temp.setTitle(titles[i]);
			temp.setServiceId(serviceIds[i]);
			items[i] = temp;			
		}

		// Runs only after every slot has been filled.
		updateList();
	}
}
