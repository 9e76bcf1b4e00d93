/*
 * Builds the request for a fund-flow stock list under page type 4054 and table 1278, sorted by
 * 34370 by default. Each getBaseDataCollect call first refreshes sortId and dataType from the
 * host's page info (sort 2246 gives dataType 1, any other gives 3). It then ensures a default sort
 * state exists under 4054 before building the collect with sortParams. request() is skipped while
 * the AppHolder session is empty.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.SortStateData;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 个股看资金，用于排序和分页支持
 */
public class HangQingGGKanZiJin extends ColumnDragableTable implements ComponentHost {
	
	/**
	 * Static and shared by all instances; three newline-separated key=value lines.
	 */
	private static String sortParams = "sortorder=" + 0 + "\n" + "sortid=" + 34370 + "\n" + "marketId=" + 0;
	
	protected String[] tableNames = null;
	/**
	 * Static and final, so every instance requests the same five columns in this order.
	 */
	protected final static int[] columnIds = { 55, 10, 34818, 34370, 4 };

	private int sortId = 2246;
	private int tableId = 1278;
	private int dataType = 1;
	
	public HangQingGGKanZiJin(Context context) {
		super(context);
	}

	public HangQingGGKanZiJin(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		tableNames = context.getResources().getStringArray(R.array.gegu_dde_landscape_tablenames);
	}
	
	/**
	 * Registers the default sort state under key 4054 only once; any existing entry is left as it
	 * is.
	 */
	private void applyTheme()
	{
		SortStateData ssd = getSortStateData(4054);
		if (ssd == null)
		{
			ssd = new SortStateData(0, 34370, null, sortParams, 0);
			addFrameSortData(4054, ssd);		
		}
	}
	
	/**
	 * Without a host or page info, sortId and dataType keep their previous values, starting from
	 * 2246 and 1.
	 */
	private void requestIfNeeded()
	{
		//每次请求都要动态设置一下参数
		ComponentHost2 host = AppHolder.getContextHolder();
		if (null != host && null != host.getPageInfo())
		{				
			sortId = host.getPageInfo().getSortId();
			if (sortId == 2246)
			{				
				dataType = 1;
			}
			else
			{				
				dataType = 3;
			}
			
		}	
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {

		requestIfNeeded();
		applyTheme();
		// Page type 4054 here matches the key used for the sort state in applyTheme.
		return new BaseDataCollect(this, 4054, tableId, sortId, dataType, columnIds, tableNames, sortParams);
	}

	@Override
	public String getExtrRequestStr(boolean isTimerRequest) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void request() {
		// With an empty session, no request is sent; the container shows its login panel under a
		// related condition.
		if(!AppHolder.isSessionEmpty()){
			super.request();
		}
	}
}
