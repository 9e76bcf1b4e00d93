/*
 * Landscape table of the user's self-selected stocks, requested with type 4052 and id 1264 using
 * column ids and names from SelfCodeSyncPcManager. Each received packet's rows are cached by stock
 * code, values and colors, so getCustomItemView can fill rows for codes in the local stock list
 * and then overwrite them with rows of the current model page. On foreground it registers as a
 * listener, may replay the proxy's last packet once, and schedules a one-time landscape tip popup
 * through LandscapeTipHandler; background and removal dismiss the tip unless it is pending,
 * unregister and cancel the last first-page request. Static accessors let the handler and touch
 * listener reach the private tip state.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.LandscapeTipHandler;
import com.evtanix.optimize.LandscapeTipTouchListener;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageView;
import com.evtanix.optimize.SelfCodeSyncPcManager;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.SortStateData;
import com.evtanix.optimize.TableModel;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HangQingSelfcodeTableLandscape extends ColumnDragableTable implements PageView {
	public static final String TIP = "landscape_tip";
	public static final int SHOW_POP_UP_NOTICE = 1;
	public static final int DISMISS_POP_UP_NOTICE = 2;
	public static final String TAG = "SelfcodeTableLandscape";
	
	//～IDs
	/** 当前的页面ID */
	private int pageType;
	/**
	 * Passed into BaseDataCollect; loadPageType sets it to 1 or 3 for the pages it lists.
	 */
	private int sortFlag;
	
	//～Strings
	/** 表头的名称数组 */
	private String[] columnTitles = null;
	/** 列顺序字符串 */
	private StringBuilder columnOrder = new StringBuilder();
	//～Int
	private int sortKey = -1;
	/** 按股票代码存放行数据 */
	private HashMap valueCache = new HashMap();
	/** 存放所有状态到Map中 */
	private HashMap stateCache = new HashMap();
	/** 自选股数据对象列表 */
	private ArrayList dataList = null;
	/** 是否为第一次加载 */
	private boolean firstLoad = true;
	/**
	 * Read by the tip handler through getPopupDuration.
	 */
	private int popupDuration = 4000;//弹出时间
	private int tipDelay = 1000;//延迟
	//~Bollean
	private static boolean needRestore = false;
	private PopupWindow tipPopup;
	private boolean popupPending = false;
	public SelfCodeSyncPcManager selfCodeSyncPcManager;
	
	private Handler handler3 = new LandscapeTipHandler(this);
	
	private int[] columnIds;
	private LayoutInflater inflater2;
	/**
	 * Only packets whose page starts at row 0 are kept here, and their request id is what
	 * onBackground and onRemove cancel.
	 */
	private ConnectionEvent lastPacket;
	
	
	//～ Constructors
	public HangQingSelfcodeTableLandscape(Context context, AttributeSet attrs) {
		super(context, attrs);
		selfCodeSyncPcManager = SelfCodeSyncPcManager.getInstance(context);
		inflater2 = (LayoutInflater) context.getSystemService("layout_inflater");
		columnIds = selfCodeSyncPcManager.getColumnIds();
		columnTitles = selfCodeSyncPcManager.getColumnNames();
		// Needs columnIds assigned first, since the order string is built from it.
		rebuildColumnOrder();
	}
	
	// 未显示过横屏提示时，延迟发送显示提示的消息
	private void applyTheme() {
		
		// The TIP flag is set only after the popup has shown, so the tip is scheduled again on
		// each foreground until it has appeared once.
		if(!AppHolder.isSettingFlagSet(HangQingSelfcodeTableLandscape.TIP)){
			handler3.sendEmptyMessageDelayed(HangQingSelfcodeTableLandscape.SHOW_POP_UP_NOTICE, tipDelay);
		}
	}
	
	/**
	 * Delegates to requestIfNeeded, which builds and shows the tip popup.
	 */
	public static void showPopupNow(HangQingSelfcodeTableLandscape selfcodeTableLandscape) {
		selfcodeTableLandscape.requestIfNeeded();
		
	}

	private void createPlaceholderTexts(TableModel data) {
		// Column 4 holds the stock code used as the cache key, so a later row with the same code
		// overwrites the earlier one; the value for 34338 is also saved as a setting under that
		// code.
		for (int i = 0; i < data.getRowCount(); i++) {
			String stackcode = data.getValue(i, 4);
			valueCache.put(stackcode, data.getValues()[i]);
			stateCache.put(stackcode, data.getColors()[i]);
			AppHolder.putSetting(stackcode, data.getValue(i, 34338));
		}
	}

	public static boolean setPopupPending(HangQingSelfcodeTableLandscape selfcodeTableLandscape, boolean b) {
		selfcodeTableLandscape.popupPending = b;
		return b;
	}
	
	private void requestIfNeeded() {
		// -2 is WRAP_CONTENT for both width and height.
		tipPopup = new PopupWindow(inflater2.inflate(R.layout.component_popup_landscape, null), -2, -2);
		tipPopup.setOutsideTouchable(true);
		tipPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		tipPopup.update();
		tipPopup.setTouchable(false);
		try{
			DisplayMetrics metric = new DisplayMetrics();
			getContext();
			((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
			// Shifts the popup right by half the display height, e.g. 360 px on a 720 px-tall
			// screen.
			tipPopup.showAsDropDown(header, metric.heightPixels/2 , 0);
			AppHolder.setSettingFlag(HangQingSelfcodeTableLandscape.TIP, true);
			// The flag and the pending state change only when showing succeeds; an exception is
			// swallowed and leaves both as they were.
			popupPending = false;
		}catch(Exception e){
		}
		// The touch listener is attached even if showing failed.
		tipPopup.getContentView().setOnTouchListener(new LandscapeTipTouchListener(this));
		
	}

	public static boolean isPopupPending(HangQingSelfcodeTableLandscape selfcodeTableLandscape) {
		return selfcodeTableLandscape.popupPending;
	}

	public static Handler getHandler(HangQingSelfcodeTableLandscape selfcodeTableLandscape) {
		return selfcodeTableLandscape.handler3;
	}
	
	private void dismissPopup() {
		try{
			// The field is cleared only when the popup was showing; a popup that never showed
			// stays referenced.
			if(tipPopup != null && tipPopup.isShowing()){
				tipPopup.dismiss();
				tipPopup = null;
			}
		}catch(Exception e){
			
		}
		
	}
	
	public static int getPopupDuration(HangQingSelfcodeTableLandscape selfcodeTableLandscape) {
		return selfcodeTableLandscape.popupDuration;
	}
	
	//事实上是字符串拼接
	private void rebuildColumnOrder() {
		// Clears the builder first so repeated calls do not append; ids {55, 10, 4} give
		// "55|10|4|", with a trailing separator.
		columnOrder.delete(0, columnOrder.length());
		for (int i = 0; i < columnIds.length; i++) {
			columnOrder.append(columnIds[i]).append('|');
		}
	}
	
	private Boolean updateSortState() {
		// Custom item views stay on unless the cached 4052 sort entry has a sort id other than
		// sortKey, in which case they are turned off and true is returned.
		setNeedCustomItemView(true);
		Boolean resetHeader = false;
		if (ColumnDragableTable.getSortStateData(4052) != null) {
			SortStateData mSdata = ColumnDragableTable.getSortStateData(4052);
			int sortInt = mSdata.getSortId();
			if (sortInt != sortKey) {
				resetHeader = true;
				setNeedCustomItemView(false);
			}
		}
		return resetHeader;
	}
	
	public static void dismissPopupNow(HangQingSelfcodeTableLandscape selfcodeTableLandscape) {
		selfcodeTableLandscape.dismissPopup();
		
	}

	public static PopupWindow getPopup(HangQingSelfcodeTableLandscape selfcodeTableLandscape) {
		return selfcodeTableLandscape.tipPopup;
	}
	
	private void ensureSortState() {
		if (ColumnDragableTable.getSortStateData(4052) == null) {
			int bkSort = this.sortKey;
			// The default entry has order 0 and sort id sortKey, -1 unless changed.
			SortStateData mdataState = new SortStateData(0, bkSort,  null, "sortid=-1\nsortorder=0");
			ColumnDragableTable.addFrameSortData(4052, mdataState);
		}
	}
	
	private void loadPageType() {
		ComponentHost2 ra = AppHolder.getContextHolder();
		// With no current page, pageType and sortFlag keep their values; a page not listed updates
		// pageType but keeps sortFlag.
		if (ra != null&& ra.getCurrentPage() != null) {
			int pageType = ra.getCurrentPage().getPageId();
			switch (pageType) {
			case 2201:
			case 2500:
				sortFlag = 1;
				break;
			case 2238:
			case 2507:
				sortFlag = 3;
				break;
			}
			this.pageType = pageType;
		}
	}
	
	public static boolean isNeedRestore() {
		return needRestore;
	}

	public static void setNeedRestore(boolean needRestore) {
		HangQingSelfcodeTableLandscape.needRestore = needRestore;
	}
	
	@Override
	public View getCustomItemView(int position, View convertView, ViewGroup parent, TableModel model, String[] currentLabels, int[] stateLabels) {
		int columnSize = 0;
		if(model != null){
			// Converts the list position into an index within the current model page: start row 40
			// and position 45 give 5, and with start row 0 the position is used directly.
			columnSize = model.getStartRow() > 0 ? position - model.getStartRow() : position;
		}
		DragableListViewItem item = null;
		if (convertView == null) {
			item = (DragableListViewItem) inflater2.inflate(R.layout.column_dragable_list_item, null);
		} else {
			item = (DragableListViewItem) convertView; 
		}
		// The local stock list supplies the name written into label 0 before the fallback labels
		// are used.
		if(dataList != null && dataList.size() > position){
			String stackcode = ((StockInfo2) dataList.get(position)).getStockCode();
			String selfCodeName = ((StockInfo2) dataList.get(position)).getStockName();
			//获取数据行列表
			if (currentLabels.length > 0) {
				currentLabels[0] = selfCodeName;
			}
			// A cached server row for this code takes precedence over the labels passed in.
			if (valueCache.containsKey(stackcode)) {
				//把里面展示的数据源填进去
				item.setValues((String[]) valueCache.get(stackcode), (int[]) stateCache.get(stackcode), stackcode);
			} else {
				//如果没有找到
				item.setValues(currentLabels, stateLabels, stackcode);
			}
		}
		// A row of the current model page, when in range, overwrites whatever was set above.
		if(model != null && columnSize >= 0 && columnSize < model.getRowCount()){
			String stackcode2 = model.getValue(columnSize, 4);
			item.setValues(model.getValues()[columnSize], model.getColors()[columnSize], stackcode2);
		}
		return item;
	}
	
	@Override
	public void defaultRequest() {
		// Resets horizontal scroll before the base request runs.
		setListViewXRestore();
		super.defaultRequest();
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {
		// The page type and a cached sort entry must be in place before the description is built,
		// hence this order.
		setNeedHeaderrestoreButton(true);
		loadPageType();
		ensureSortState();
		return new BaseDataCollect(this, 4052, 1264, pageType,
				sortFlag, columnIds, columnTitles, "sortorder=0\nsortid=-1");
	}
	
	@Override
	public String getExtrRequestStr(boolean isFirstPage) {
		// The return value is ignored here; the call runs for its effect on the custom item view
		// flag.
		updateSortState();
		StringBuffer sb = new StringBuffer();
		sb.append("columnorder=").append(columnOrder);
		return sb.toString();
	}
	
	@Override
	public View getFooterView() {
		return null;
	}
	
	@Override
	public void onBackground() {
		super.onBackground();
		// Cancels a tip that has not appeared yet; a tip already showing is kept while
		// popupPending is true.
		handler3.removeMessages(SHOW_POP_UP_NOTICE);
		if(!popupPending){
			dismissPopup();
		}
		AppHolder.removeListener(this);
		// Cancels only the request behind the last first-page packet.
		if (AppHolder.getProxyHelper() != null && lastPacket != null) {
			AppHolder.getProxyHelper().removeRequest(lastPacket.getRequestId());
		}
	}
	
	@Override
	public void onForeground() {
		//恢复为初始状态
		if(needRestore){
			setListViewXRestore();
			needRestore = false;
		}
		super.onForeground();
		applyTheme();
		dataList = AppHolder.getStockList(getContext());
		AppHolder.addListener(this);
		// updateSortState runs first on every foreground; the proxy's last packet is replayed only
		// once per instance, and only if the sort has not changed.
		if(!updateSortState() && AppHolder.getProxyHelper() != null && firstLoad) {
			firstLoad = false;
			ConnectionEvent lastPBack = AppHolder.getProxyHelper().getLastPacket();
			if (lastPBack != null) {
				this.receive(lastPBack);
			}
		}
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
		if(!popupPending){
			dismissPopup();
		}
		AppHolder.removeListener(this);
		if (AppHolder.getProxyHelper() != null && lastPacket != null) {
			AppHolder.getProxyHelper().removeRequest(lastPacket.getRequestId());
		}
		// Cached rows survive removal when AppUtils.shouldKeepCache() returns true.
		if(!AppUtils.shouldKeepCache()){
			valueCache.clear();
			stateCache.clear();
		}
	}

	@Override
	public void receive(ComponentEvent2 pEvent) {
		if ((pEvent != null) && (pEvent instanceof ConnectionEvent) && (columnIds != null)) {
			TableModel simpleModel = parseReceiveData(pEvent);
			// Only the first page is remembered as lastPacket, though every page's rows go into
			// the cache.
			if (simpleModel.getStartRow() == 0) {
				lastPacket = (ConnectionEvent) pEvent;
			}
			createPlaceholderTexts(simpleModel);
		}
		// The base table receives every event, including null and non-connection events.
		super.receive(pEvent);
	}
	
	@Override
	public void request() {
		String request = getRequestText(false);
		AppHolder.sendRequestWithFlags(pageType, 1264, getInstanceId(), request, true, false);
	}
	
	@Override
	public void selfStockChange(boolean isAddTo, String stockCode) {
		// Refreshes the local stock list before re-requesting so rows match the changed selection.
		dataList = AppHolder.getStockList(getContext());
		request();
	}
	
	@Override
	public void syncSelfStockSuccess() {
		// Same refresh and re-request after a successful sync.
		dataList = AppHolder.getStockList(getContext());
		request();
	}

}
