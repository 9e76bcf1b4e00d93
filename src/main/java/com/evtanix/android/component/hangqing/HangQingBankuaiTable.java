/*
 * Builds the request descriptor for a draggable-column list, read afresh on every request. Each
 * getBaseDataCollect call copies sortId from the host's page info and picks tableId and dataType.
 * It then makes sure a default sort state exists for the current pageType and builds a
 * BaseDataCollect with the fixed columns, table names and sortParams. pageType can be changed by
 * initLandScapeAttr (from user info) or by parseRuntimeParam (runtime param type 40), which
 * changes both the table id and the sort-state key. Every request also carries the extra line
 * "\nadddata=1".
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.UserInfo;
import com.evtanix.optimize.SortStateData;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 行业板块列表走势，用于排序和分页支持
 */
public class HangQingBankuaiTable extends ColumnDragableTable {

	/**
	 * Static, so all instances share it; it is two newline-separated key=value lines, sortorder=0
	 * and sortid=34818.
	 */
	private static String sortParams = "sortorder=" + 0 + "\n" + "sortid=" + 34818;

	/**
	 * Columns are requested in this order; 34818 is also the sort id named in sortParams.
	 */
	private final int[] columnIds = { 55, 34818, 4 };

	private String[] tableNames = null;
	/**
	 * Defaults pair page type 4081 with table 1283; every branch below keeps that pairing and maps
	 * other page types to 1299.
	 */
	private int pageType = 4081;
	private int sortId;
	private int dataType;
	private int tableId = 1283;
	private String bankuaiTitle = "";

	public HangQingBankuaiTable(Context context) {
		super(context);
	}

	public HangQingBankuaiTable(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this constructor loads table names and registers the sort state; the Context-only
		// constructor leaves tableNames null.
		tableNames = context.getResources().getStringArray(R.array.bankuai_landscape_tablenames);
		initSortDataItem();
	}

	/**
	 * If there is no host or no page info, every field keeps its previous value. Otherwise sort id
	 * 2204 yields dataType 2 and any other sort id yields 3, while tableId follows pageType.
	 */
	private void applyTheme() {
		ComponentHost2 host = AppHolder.getContextHolder();
		if (host != null) {
			if(host.getPageInfo() != null)
			{
				sortId = host.getPageInfo().getSortId();
				if (sortId == 2204)
				{
					if (pageType == 4081) {
						tableId = 1283;
						bankuaiTitle = "";
					} else {
						tableId = 1299;
						bankuaiTitle = "";
					}
					dataType = 2;
				} else
				{
					if (pageType == 4081) {
						tableId = 1283;
						bankuaiTitle = "";
					} else {
						tableId = 1299;
						bankuaiTitle = "";
					}
					dataType = 3;
				}
			}
			
		}
	}
	
	public String getBanKuaiTitle() {
		return bankuaiTitle;
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {

		// 每次请求都要动态设置一下参数
		applyTheme();
		// Runs after applyTheme so a sort state is registered under the current pageType, e.g. a
		// new entry once pageType becomes 4082.
		initSortDataItem();
		return new BaseDataCollect(this, pageType, tableId, sortId, dataType, columnIds, tableNames, sortParams);
	}

	@Override
	public String getExtrRequestStr(boolean isTimerRequest) {
		return "\nadddata=1";
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void initLandScapeAttr() {
		// Page type 4081 maps to table 1283 and 4082 to 1299; any other page type is stored but
		// leaves tableId unchanged.
		HexinApplication app = (HexinApplication) getContext().getApplicationContext();
		if (app != null) {
			UserInfo info = app.getUserInfo();
			if (info != null) {
				pageType = info.pageType;
				if (pageType == 4081) {
					tableId = 1283;
				} else if (pageType == 4082) {
					tableId = 1299;
				}

			}
		}
	}

	/**
	 * An entry is added only when none exists for this pageType, so a sort state already stored
	 * under that key is never replaced.
	 */
	public void initSortDataItem() {
		SortStateData ssd = getSortStateData(pageType);
		if (ssd == null) {
			ssd = new SortStateData(0, 34313, null, sortParams);
			addFrameSortData(pageType, ssd);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only param type 40 changes pageType; its value is cast to Integer.
		if (param.getType() == 40) {
			pageType = (Integer) param.getValue();
		}
		if (pageType == 4081) {
			bankuaiTitle = "";
		} else {
			bankuaiTitle = "";
		}
	}
}
