/*
 * Shows a sortable market ranking table for one market frame id (marketType), with title and
 * market id looked up in a resource list of "name:frameId:marketId" entries parsed in the
 * attribute constructor. parseRuntimeParam or initLandScapeAttr sets marketType and the sort
 * choice, then applyTheme writes that choice into the frame sort cache held by ColumnDragableTable
 * and may swap the sorted column into the third position. getBaseDataCollect then reads the
 * current page id, ensures a default sort entry exists, switches to the shorter fund column set
 * for fund market types, and builds the request description. The container lifecycle callbacks do
 * nothing, and menu items are not consumed.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.MarketItem;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SortStateData;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UserInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;

public class HangQingMarketTable extends ColumnDragableTable implements ComponentContainerListener {
	/**
	 * moveColumnToFront reorders this array in place, so its swaps persist for the life of the
	 * instance.
	 */
	private int[] columnIdsA = { 55, 10, 34818, 34820, 48, 13, 34312, 34311, 7, 8, 9, 49, 19, 4 };
	private int[] columnIdsB = { 55, 10, 34818, 34820, 49, 4 };
	private String[] tableNames = null;
	private int[] activeColumnIds = columnIdsA;
	private int marketType = 4059;
	private int sortOrderId = 1282;
	private int pageTypeValue;
	private int fundFlag;
	private int sortOrder = 1;
	private String marketTitle = null;
	/**
	 * Filled in order with sort order, sort id and market id, one newline-separated key=value pair
	 * each.
	 */
	private static String sortFormat = "sortorder=%s\nsortid=%s\nmarketId=%s";
	private ArrayList marketList;

	public HangQingMarketTable(Context context) {
		super(context);
	}

	public HangQingMarketTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		tableNames = context.getResources().getStringArray(R.array.marker_order_landscape_tablenames);
		marketList = parseMarketList(getContext().getResources().getStringArray(R.array.hangqing_page_market));
	}

	/**
	 * Returns the marketId of the first entry whose frameId equals the argument, or -1 when the
	 * list is empty, null or has no match.
	 */
	private int requestStockList(int marketIndex) {
		int market = -1;
		if (marketList != null && marketList.size() > 0) {
			
			for (Iterator iterator = marketList.iterator(); iterator.hasNext();) {
				MarketItem item = (MarketItem) iterator.next();
				if (marketIndex == item.frameId) {
					market = item.marketId;
					break;
				}
			}
		}
		return market;
	}

	private ArrayList parseMarketList(String[] rawMarketlist) {
		ArrayList alMarketList = new ArrayList();
		// A missing or empty resource array yields a null list, so lookups then return -1 for the
		// market id and null for the name.
		if (rawMarketlist == null || rawMarketlist.length == 0 || alMarketList == null) {
			return null;
		}
		alMarketList.clear();
		for (int i = 0; i < rawMarketlist.length; i++) {
			MarketItem marketItem = new MarketItem(this);
			String item = rawMarketlist[i];
			String[] info = item.split(":");
			// An entry that does not split into exactly three parts, or whose numbers fail to
			// parse, is still added, keeping only the fields set before the failure, so there is
			// one item per resource entry.
			if (info != null && info.length == 3) {
				marketItem.name = info[0];
				try {
					marketItem.frameId = Integer.parseInt(info[1]);
					marketItem.marketId = Integer.parseInt(info[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			alMarketList.add(marketItem);
		}
		return alMarketList;
	}

	/**
	 * 设置请求字段
	 */
	private void applyTheme() {
		// Only market 4059 applies a stored sort choice: 1 and 2 sort column 34818 with order 0 or
		// 1, and 3 to 6 sort another column and swap it to index 2, e.g. choice 4 sorts 34312 and
		// swaps index 6 (34312) with index 2 (34818).
		if (marketType == 4059) {
			switch (sortOrder) {
			case 1:
				setSortState(34818, 0);
				break;
			case 2:
				setSortState(34818, 1);
				break;
			case 3:
				setSortState(48, 0);
				moveColumnToFront(4);
				break;
			case 4:
				setSortState(34312, 0);
				moveColumnToFront(6);
				break;
			case 5:
				setSortState(34311, 0);
				moveColumnToFront(7);
				break;
			case 6:
				setSortState(19, 0);
				moveColumnToFront(12);
				break;
			}
		}
	}

	/**
	 * The stored string always encodes order 0 and sort id 34818, which matches the values
	 * getBaseDataCollect passes.
	 */
	private void addDefaultSortData(int sortId, int sortOrder) {
		// 没有排序数据则加入，保证请求时必带有排序数据
		SortStateData stateData = ColumnDragableTable.getSortStateData(marketType);
		// An entry already in the cache, e.g. one written by setSortState, is left as it is.
		if (stateData == null) {
			int marketID = requestStockList(marketType);
			String sortdata = "sortorder=0\nsortid=34818\nmarketId=" + marketID;
			SortStateData sortStateData = new SortStateData(sortOrder, sortId, null, sortdata, marketID);
			ColumnDragableTable.addFrameSortData(marketType, sortStateData);
		}
	}

	private String getMarketName(int marketID) {
		String name = null;
		if (marketList != null && marketList.size() > 0) {
			for (Iterator iterator = marketList.iterator(); iterator.hasNext();) {
				MarketItem item = (MarketItem) iterator.next();
				if (marketID == item.frameId) {
					name = item.name;
					break;
				}
			}
		}
		return name;
	}

	/**
	 * Page 2203 sets fundFlag 1 and page 2240 sets 3; any other page keeps the previous value,
	 * initially 0.
	 */
	private void requestIfNeeded() {
		ComponentHost2 ra = AppHolder.getContextHolder();
		if (ra != null && ra.getCurrentPage() != null) {
			pageTypeValue = ra.getCurrentPage().getPageId();
			switch (pageTypeValue) {
			case 2203:
				fundFlag = 1;
				break;
			case 2240:
				fundFlag = 3;
			default:
				break;
			}
		}
	}

	/**
	 * 设置排序状态，并添加到缓存，在请求数据时发送
	 */
	private void setSortState(int sortid, int sortorder) {
		SortStateData stateData = ColumnDragableTable.getSortStateData(marketType);
		int markID = requestStockList(marketType);
		// Example: order 1, id 34818 and market id 17 give
		// "sortorder=1\nsortid=34818\nmarketId=17".
		String sortdata = String.format(sortFormat, sortorder, sortid, markID);
		if (stateData == null) {
			SortStateData sortStateData = new SortStateData(sortorder, sortid, null, sortdata, markID);
			ColumnDragableTable.addFrameSortData(marketType, sortStateData);
		} else {
			// Updates the cached entry in place with an empty string as the third argument, where
			// a new entry gets null.
			stateData.update(sortorder, sortid, "", sortdata);
		}
	}

	/**
	 * 将排序列移动到前面 方法：交换下标为2的列和排序列的值
	 */
	private void moveColumnToFront(int order) {
		// Each call swaps again, so two calls with the same index restore the original order;
		// without headers (single-argument constructor) nothing is swapped.
		if (tableNames != null && order < columnIdsA.length && order < tableNames.length) {
			int columnId = columnIdsA[order];
			columnIdsA[order] = columnIdsA[2];
			columnIdsA[2] = columnId;
			String name = tableNames[order];
			tableNames[order] = tableNames[2];
			tableNames[2] = name;
		}
	}

	private void useFundTables(int type) {
		// These six market types switch to columnIdsB and the fund header names; once switched,
		// activeColumnIds does not go back to columnIdsA.
		if (type == 4073 || type == 4074
				|| type == 4075 || type == 4070
				|| type == 4071 || type == 4072) {
			activeColumnIds = columnIdsB;
			tableNames = getResources().getStringArray(R.array.marker_order_jj_tablenames);
		}
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {
		requestIfNeeded();
		// Runs before the data description is built, so every request carries sort data for this
		// market.
		addDefaultSortData(34818, 0);
		useFundTables(marketType);
		return new BaseDataCollect(this, marketType, sortOrderId, pageTypeValue, fundFlag,
				activeColumnIds, tableNames, sortFormat);
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public String getExtrRequestStr(boolean isFirstPage) {
		// Null adds no extra request fields.
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	public String getTitle() {
		return marketTitle;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titlestruct = new TitleStruct();
		titlestruct.setTitleView(TitleButtonFactory.createTitleView(getContext(), getTitle()));
		titlestruct.setRightButton(TitleButtonFactory.createDefaultRightView(getContext()));
		return titlestruct;
	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * 解析启动参数
	 * 
	 * @param pRParam
	 */
	@Override
	public void parseRuntimeParam(RuntimeParam pRParam) {
		// Only type 40 carries a market type, read as an Integer; for other types marketType is
		// kept, but the title and sort setup are still refreshed.
		if (pRParam.getType() == 40) {
			marketType = ((Integer) pRParam.getValue()).intValue();
			if (marketType == 4059) {
				ComponentContainer userSettings = AppHolder.getUserSettings();
				if (userSettings != null) {
					sortOrder = userSettings.getSortOrder();
				}
			}
		}
		marketTitle = getMarketName(marketType);
		applyTheme();
	}

	@Override
	public void initLandScapeAttr() {
		final HexinApplication application = (HexinApplication) getContext().getApplicationContext();
		if (application != null) {
			UserInfo info = application.getUserInfo();
			if (info != null) {
				marketType = info.frameId;
				// Sort choice 0 matches no case in applyTheme, so no sort state is written and no
				// column is moved.
				sortOrder = 0;
				marketTitle = getMarketName(marketType);
				applyTheme();
			}
		}
	}
}
