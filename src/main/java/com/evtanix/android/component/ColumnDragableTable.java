/*
 * Shows quote rows in a list whose columns can be dragged sideways, and holds data for only a
 * window of rows around the visible part. Subclasses supply a BaseDataCollect with the page ids,
 * column ids, headers and base request text, plus a footer view and extra request fields.
 * onForeground fetches that object and builds an empty header model; request, defaultRequest,
 * dataSetChanged and a scroll that comes to rest then send text requests built by getRequestText
 * and createRequestStr. receive turns each ConnectionEvent into a new TableModel, whose startRow
 * is the list position of its first row, and tells the adapter to refresh. getListItemView fills
 * rows inside that window and gives placeholders to the rest. A long press records the row that
 * the context menu is built for and acts on. Sort state lives in a static map shared by every
 * table, and the list position survives through the page state kept on the application object.
 */
package com.evtanix.android.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ActionRequest;
import com.evtanix.optimize.RequestMessageExt;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestHeader;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockRecord;
import com.evtanix.optimize.StockInfo3;
import com.evtanix.optimize.StockRecord;
import com.evtanix.optimize.SelectionParam;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DataClient;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.DragableHeaderViewOnClickListener;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.UrlUtil;
import com.evtanix.optimize.StringList;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.SimpleListAdapter;
import com.evtanix.optimize.DragableListViewTouchListener;
import com.evtanix.optimize.UserInfo;
import com.evtanix.optimize.SortStateData;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**网格控件
 * 
 * 
 */
@SuppressLint("UseSparseArrays") public abstract class ColumnDragableTable extends LinearLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ComponentLifecycle2, ComponentHost, DataClient, DragableHeaderViewOnClickListener, DragableListViewTouchListener {
	
	
	/**报价类型*/
	public final static int HQ_CODE_4 = 0x04;
	/**报价类型*/
	public final static int HQ_CODE_5 = 0x05;
	
	/**1：个股*/
	public final static int PAGE_TYPE_GG = 1;
	/**2：板块*/
	public final static int PAGE_TYPE_BK = 2;
	/**3：港股*/
	public final static int PAGE_TYPE_HP = 3;
	/**4：K线*/
	public final static int PAGE_TYPE_KLINE = 4;
	/**5：个指*/
	public final static int PAGE_TYPE_GZ = 5;
	/**6：个指界面港股*/
	public final static int PAGE_TYPE_GZ_HP = 6;
	/**7：沪港通页面*/
	public final static int PAGE_TYPE_HGT = 7;
	/**排序id基数*/
    public final static int SORT_ID_BY_EXTDATA = 0x8203 ;
    /** 每次请求股票的条数**/
    public final static int MAX_REQUEST_COUNT = 20 ;
    /** 请求时可见区域前后多取的条数**/
    public final static int OFFSET = 8 ;
    /**分页列头排序保存状态的map */
	public static Map ctrlIdSortItemData = new HashMap(); 
	
	/**两行前两列固定**/
	public final static int	FIXCOUNT_LINE_TWO 	= 2;
	/**一行前一列固定**/						
	public final static int	FIXCOUNT_LINE_ONLE  = 1;
	
	/**header布局*/
	public DragableListViewItemExt header;
	
	/** 控件内部列表,视为一个listview */
	public ColumnDragableListView listview;

	/**基础数据收集类**/
    private BaseDataCollect dataCollect;
    /**当前数据 */
    private volatile TableModel model;
    /** 列表数据适配器 */
	private SimpleListAdapter simpleListAdapter;
	
	/**
	 * Created when the view is constructed, so it is bound to that thread's looper; receive posts
	 * adapter refreshes through it.
	 */
	protected Handler handler = new Handler();
	
    /**
     * Text for the first column of rows that have no data yet; read from resources in
     * onFinishInflate.
     */
    private String loadingText;
    /**
     * List position to jump to in setListState; -1 means there is nothing to restore.
     */
    private int restorePosition = -1;
	//是否需要自定义布局
	private boolean needCustomItemView = false;
	
	/**两行前两列固定或者一行前一列固定**/
	private int	fixCountLineType = FIXCOUNT_LINE_TWO;
	
	/**脚布局*/
	private View footerView;

	
	/**
	 * Created in onFinishInflate; getListItemView uses it to inflate new row views.
	 */
	private LayoutInflater inflater;
	
	/**是否能够快速滚动*/
	private boolean fastScrollEnabled;
	/**上下文菜单项的名字*/
	private String[] menuTitles;
	/**上下文菜单项的id*/
	private int[] menuIds;

	/**
	 * Passing null attributes to init means fast scroll stays on and no context menu is defined.
	 */
	public ColumnDragableTable(Context context) {
		super(context);
		
		// init must run here so that menuTitles, menuIds and fastScrollEnabled are set before
		// onFinishInflate uses them.
		init(context, null);
	}
	
	/**
	 * Static bridge so that callers holding only the table can reach its private adapter.
	 */
	public static SimpleListAdapter getTableAdapter(ColumnDragableTable table) {
		return table.simpleListAdapter;
	}
	
	public ColumnDragableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Reads the table's styled attributes from the layout XML.
		init(context, attrs);
	}
	
	/**
	 * @param context
	 * @param attrs 属性集合
	 */
	public void init(Context context, AttributeSet attrs) {
		// Index 3 holds a string-array resource with the context-menu titles, index 1 the
		// fast-scroll flag, which defaults to true, and index 4 an int-array resource with the
		// matching menu item ids. A missing resource gives -1 and leaves that field null.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleAttrs.AndroidColumnDragableTable);
		
		int menuItemId = a.getResourceId(3, -1);
		if (menuItemId != -1) {
			menuTitles = getResources().getStringArray(menuItemId);
		}
		
		fastScrollEnabled = a.getBoolean(1, true);

		int menuImageId = a.getResourceId(4, -1);
		if (menuImageId != -1) {
			menuIds = getResources().getIntArray(menuImageId);
		}

		// The TypedArray has to be recycled once all values are read, or it cannot be reused.
		a.recycle();
	}
	
	
	/**
	 * @category 应用当前的主题色到控件上 
	 */
	private void applyTheme() {
		// Takes colors from ThemeUtil so the table follows the current theme; it runs on each
		// onForeground call, so a theme change shows up when the page comes back.
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		if (listview != null) {
			listview.setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(),
					R.color.list_divide_color)));
			// The divider is one pixel high and uses the theme's list divider color.
			listview.setDividerHeight(1);
			listview.setSelector(ThemeUtil.getDrawable(getContext(),
					R.drawable.list_item_pressed_bg));
		}
		if (header != null) {
			header.initTheme();
		}
	}

	/**
	 * Sends a selection of every row currently loaded, as parallel name and code lists, so the
	 * page that opens next can step through them. The selected index is relative to the loaded
	 * window: with startRow 40 and a click at list position 43, the index is 3.
	 */
	private void requestStockList(int position) {
		SelectionParam param = new SelectionParam();
		StringList stocknameList = new StringList();
		StringList stockcodeList = new StringList();

		for (int i = 0; i < model.rowCount; i++) {
			String stockcode = model.getValue(i, HQ_CODE_4);
			stocknameList.add(model.getValue(i, 55));
			stockcodeList.add(stockcode);
			// On the page type PAGE_TYPE_HGT each code is also stored with AppHolder.putSetting
			// before the selection is dispatched.
			if (dataCollect != null && dataCollect.pageType == PAGE_TYPE_HGT) {
				AppHolder.putSetting(stockcode, "73");
			}
		}
		param.setSelectedIndex(position - model.startRow);
		param.setNames(stocknameList);
		param.setCodes(stockcodeList);
		AppHolder.dispatchByMode(param);
	}

	/**
	 * @category 响应的菜单点击事件
	 * @param item
	 */
	private void dispatchMenuItem(MenuItem item) {
		
		// longClickPosition is a list position, so subtracting startRow turns it into a row index
		// in the model. Column id 55 gives the name and getStockCodeID the code column.
		final String stockName = model.getValue(longClickPosition - model.startRow, 55);
		final String stockCode = model.getValue(longClickPosition - model.startRow, getStockCodeID());
		// When the row has no code, no action runs and no command is sent.
		if (stockCode != null) {
			int itemid = item.getItemId();
			switch (itemid) {
			case 6019:
				removeSelfStock(stockCode);
				break;
			case 6000:
				addSelfStock(stockCode, stockName);
				break;
			case 6029:// 买入
			{
				// When the user is logged in, a trade request carrying a StockRecord with frame
				// ids 2607 and 2682 is dispatched. Frame jump mode picks RequestMessage, otherwise
				// RequestMessageExt is used.
				ComponentContainer rc = AppHolder.getUserSettings();
				if (rc != null && rc.isLogin()) {
					if (AppUtils.isFrameJumpMode()) {
						RequestMessage trademsg = new RequestMessage(0, 2607);
						StockRecord stock = new StockRecord(stockName, stockCode);
						stock.setFrameIds(2607, 2682);
						RuntimeParam rparam = new RuntimeParam(21, stock);
						trademsg.setParam(rparam);
						AppHolder.dispatchAction(trademsg);
					} else {
						RequestMessageExt request = new RequestMessageExt(1, 2607, (byte) 1, 0);
                        StockRecord record = new StockRecord(stockName, stockCode);
                        record.setFrameIds(2607, 2682);
                        RuntimeParam param = new RuntimeParam(21, record);
                        request.setParam(param);
                        AppHolder.dispatchAction(request);
					}
				} else {
					// When not logged in, the buy direction and the stock are stored on the user
					// settings, when those exist, before the 2602 message is dispatched, so the
					// chosen stock is still on hand after that step.
					if (null != rc) {
						rc.setBuyDirection(true);
						rc.setStockInfo(new StockInfo2(stockName,
								stockCode));
					}
					RequestMessage loginT = new RequestMessage(1, 2602);
					AppHolder.dispatchAction(loginT);
				}
			}
				break;
			case 6030:// 卖出
			{
				// Same flow as the 6029 case, but with frame id 2604 and a buy direction of false.
				ComponentContainer rc = AppHolder.getUserSettings();
				if (rc != null && rc.isLogin()) {
					if (AppUtils.isFrameJumpMode()) {
						RequestMessage trademsg = new RequestMessage(0, 2607);
						StockRecord stock = new StockRecord(stockName, stockCode);
						stock.setFrameIds(2607, 2604);
						RuntimeParam rparam = new RuntimeParam(21, stock);
						trademsg.setParam(rparam);
						AppHolder.dispatchAction(trademsg);
					} else {
						RequestMessageExt request = new RequestMessageExt(1, 2607, (byte) 1, 0);
                        StockRecord record = new StockRecord(stockName, stockCode);
                        record.setFrameIds(2607, 2604);
                        RuntimeParam param = new RuntimeParam(21, record);
                        request.setParam(param);
                        AppHolder.dispatchAction(request);
					}
				} else {
					if (null != rc) {
						rc.setBuyDirection(false);
						rc.setStockInfo(new StockInfo2(stockName,
								stockCode));
					}
					RequestMessage loginT = new RequestMessage(1, 2602);
					AppHolder.dispatchAction(loginT);
				}
			}
				break;
			default:
				// Any other item id goes to the performMenuItemClickExt hook that subclasses can
				// override.
				performMenuItemClickExt(itemid);
				break;
			}
			
			// Runs after every handled item, including the hook case, whenever the row has a stock
			// code.
			AppHolder.sendCommand(item.getItemId());
		}
	}

	/**
	 * 滚动,长按菜单的下的itemid处理
	 * @param itemid
	 */
	public void performMenuItemClickExt(int itemid) {
		
	}

	
	/**
	 * @category 响应菜单的点击事件
	 * @param item
	 */
	private final MenuItem.OnMenuItemClickListener contextMenuClickListener = new MenuItem.OnMenuItemClickListener() {
		// Returning false leaves the click unconsumed, so the menu framework can still pass it on
		// to its other handlers.
		public boolean onMenuItemClick(MenuItem item) {
			dispatchMenuItem(item);
			return false;
		}
	};
	
	/**
	 * Static bridge so that code outside the class can run the private menu dispatch for a given
	 * table.
	 */
	public static void dispatchMenuItem(ColumnDragableTable table, MenuItem item) {
		table.dispatchMenuItem(item);
	}

	/**
	 * 给行控件赋值
	 * @param view
	 * @param position
	 * @param dataModel
	 */
	private void bindItemValues(DragableListViewItem view, int position,
			TableModel dataModel) {
		// Rows with two fixed lines also pass the stock code of that row to the view; rows with
		// one fixed line get values and colors only. Any other fixCountLineType leaves the view
		// unchanged. A null model does nothing.
		if (null != dataModel) {
			switch (fixCountLineType) {
			case FIXCOUNT_LINE_TWO:
				view.setValues(dataModel.getValues()[position],
						toOpaqueColors(dataModel.getColors()[position]),
						dataModel.getValue(position, getStockCodeID())) ;
				break;

			case FIXCOUNT_LINE_ONLE:
				view.setValues(dataModel.getValues()[position],
						toOpaqueColors(dataModel.getColors()[position])) ;
			default:
				break;
			}
		}
	}
	
	/**
	 * @category 给item赋上占位符
	 * @param itemView
	 * @param position
	 * @param model
	 * @param strings
	 * @param colors
	 */
	private void bindPlaceholderValues(DragableListViewItem itemView, int position,
			TableModel model, String[] strings, int[] colors) {
		
		// The first column shows the loading text; the rest keep what createPlaceholderTexts put
		// there, which is "--".
		strings[0] = loadingText;
		
		switch (fixCountLineType) {
		case FIXCOUNT_LINE_TWO:
			itemView.setValues(strings, colors, null);
			break;

		case FIXCOUNT_LINE_ONLE:
			itemView.setValues(strings, colors);
		default:
			break;
		}
		
	}
	
	/**
	 * 移除自选股
	 * @param stockCode
	 */
	private void removeSelfStock(final String stockCode) {
		// A false result from AppHolder.sendTextRequest shows a two-second toast with the
		// tip_del_selfstock_repeat text.
		boolean deleteResult = AppHolder.sendTextRequest(
				dataCollect.frameId, getInstanceId(), stockCode);
		if (!deleteResult) {
			final String contentWrong = getContext().getResources().getString(
					R.string.tip_del_selfstock_repeat);
			ToastBuilder.makeText(getContext(), contentWrong,
					2000, 0).show();
		}
	}
	
	/**
	 * 添加自选股
	 * @param stockCode
	 * @param stockName
	 */
	private void addSelfStock(final String stockCode, final String stockName) {
		// A false result from AppHolder.requestAddStock shows a two-second toast with the
		// tip_add_selfstock_repeat text.
		boolean result = AppHolder.requestAddStock(
				dataCollect.frameId, getInstanceId(), stockCode, stockName);
		if (!result) {
			final String contentWrong = getContext().getResources().getString(R.string.tip_add_selfstock_repeat);
			ToastBuilder.makeText(getContext(), contentWrong, 2000, 0).show();
		}
	}
	
	/**
	 * @category 判断是是否可以添加自选股和交易
	 */
	private boolean prepareContextMenu(ContextMenu menu) {
		// Uses the same row as dispatchMenuItem, so both must see the same model. If the row has
		// no code, false is returned and onCreateContextMenu does not call super.
		int position = longClickPosition - model.startRow;
		final String stockName = model.getValue(position, 55);
		final String stockCode = model.getValue(position, getStockCodeID());
		if (stockCode != null) {

			// The row's name becomes the menu title. 6000 is kept only for codes not yet in the
			// stock list, 6019 only for codes already in it, and 6029 and 6030 only for codes
			// UrlUtil.isTradable accepts.
			menu.setHeaderTitle(stockName);
			final boolean modeToTrade = UrlUtil.isTradable(stockCode);
			final boolean isSelfSelectStock = AppHolder.isInStockList(stockCode);

			// The loop walks backwards because removing an item moves the ones after it down;
			// going from the end keeps index i valid for the items still to be checked.
			for (int i = menu.size() - 1; i >= 0; i--) {
				boolean moodUse = true;

				switch (menu.getItem(i).getItemId()) {
				case 6000:
					moodUse = !isSelfSelectStock;
					break;
				case 6019:
					moodUse = isSelfSelectStock;
					break;
				case 6029:
				case 6030:
					moodUse = modeToTrade;
					break;
				default:
					moodUse = true;
					break;
				}
				if (!moodUse) {
					menu.removeItem(menu.getItem(i).getItemId());
				}
			}

			return true;

		} else {
			return false;
		}
	}
	
	/**
	 * Forces the alpha byte to 0xff and keeps the RGB part, so a color of 0x00ff0000 becomes
	 * 0xffff0000 and is drawn opaque.
	 */
	private int[] toOpaqueColors(int[] colors) {
		int[] opoqueColors = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			opoqueColors[i] = 0xff000000 | colors[i];
		}
		return opoqueColors;
	}
	
	/**
	 * 保留unsorted中在sorted里出现的项，sorted会被原地排序
	 */
	private int[] intersectSorted(int[] sorted, int[] unsorted) {
		// Keeps, in the order of unsorted, each id that also appears in sorted. For example sorted
		// {10,4,55} and unsorted {55,4,7} give {55,4}. sorted is sorted in place so binarySearch
		// works, and the caller's array changes. A null sorted, or a null or empty unsorted,
		// returns unsorted as it is.
		if (sorted != null && unsorted != null && unsorted.length > 0) {
			Arrays.sort(sorted);
			ArrayList tempList = new ArrayList();
			for (int a : unsorted) {
				int pos = Arrays.binarySearch(sorted, a);
				if (pos >= 0) {
					tempList.add(a);
				}
			}
			int[] result = new int[tempList.size()];
			for (int i = 0; i < tempList.size(); i++) {
				result[i] = (Integer) tempList.get(i);
			}
			return result;
		} else {
			return unsorted;
		}
	}
	
	/**
	 * Static bridge to the private placeholder builder.
	 */
	public static String[] createPlaceholderTexts(ColumnDragableTable table, TableModel dataModel) {
		return table.createPlaceholderTexts(dataModel);
	}
	
	/**
	 * One entry per model column: the loading text first, then "--". It returns null when there is
	 * no model or no column ids.
	 */
	private String[] createPlaceholderTexts(TableModel dataModel) {
		String[] result = null;
		if(dataModel != null && dataModel.getColumnIds() != null){
			result = new String[dataModel.getColumnIds().length];
			for(int i = 0; i < result.length; i++){
				if(i == 0){
					result[i] = loadingText;
				}else{
					result[i] = "--";
				}
			}
		}
		return result;
	}
	
	/**
	 * @category 以id和要排序的类型保存,用于切换本地分页的排序
	 * @param instanceID
	 * @param itemData
	 */
	public static void addFrameSortData(int instanceID,SortStateData itemData)
	{
		// Entries go into the static map shared by all tables, so they outlive the table that
		// stored them. An id of -1, which getInstanceId returns on failure, and a null item are
		// ignored.
		if(instanceID != -1 && itemData != null){
			ctrlIdSortItemData.put(instanceID, itemData);
		}
	}
	
	/**
	 * Static bridge that returns the model as it is now; it is null before data arrives and after
	 * onRemove.
	 */
	public static TableModel getModelOf(ColumnDragableTable table) {
		return table.model;
	}
	
	/**
	 * Requests a new window when the top visible row lies before the loaded rows. It also does so
	 * when all of these hold: the last visible row lies past the loaded rows, the model has rows,
	 * and that row is below itemCount. With startRow 20, rowCount 20 and itemCount 100, a last
	 * visible row of 45 sends a request.
	 */
	private void requestIfNeeded() {
		if (model != null && dataCollect != null && listview != null) {
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisiblePosition = listview.getLastVisiblePosition();
			
			int headCount = model.startRow;
			if (firstVisiblePosition < headCount
					|| lastVisiblePosition >= (model.rowCount + headCount)
					&& (model.rowCount > 0)
					&& lastVisiblePosition < model.itemCount) {
				AppHolder.sendRequestWithParam(dataCollect.frameId,
						dataCollect.requestPageId,getInstanceId(), getRequestText(false));
			}
		}
	}
	
	/**
	 * Static bridge to the flag set by setNeedCustomItemView.
	 */
	public static boolean needsCustomItemView(ColumnDragableTable table){
		return table.needCustomItemView;
	}
	
	/**
	 * @category 获取排序数据用于请求的文本拼接
	 * @param instanceId
	 * @return ctrlIdSortItemData.get(instanceId)
	 */
	public static SortStateData getSortStateData(int instanceId ){
		// Returns null when no sort state was stored under that id.
		return ctrlIdSortItemData != null ? (SortStateData)ctrlIdSortItemData.get(instanceId):null;
	}
	
	/**
	 * 列id中含有HQ_CODE_4时返回HQ_CODE_4，否则返回HQ_CODE_5
	 */
	private int getStockCodeID() {
		// Scans the configured column ids and returns HQ_CODE_4 as soon as one matches. When there
		// is no match, or no column ids, HQ_CODE_5 is used as the code column.
		if (dataCollect != null && dataCollect.columnIds != null && dataCollect.columnIds.length > 0) {
			for (int i = dataCollect.columnIds.length - 1; i >= 0; i--) {
				if (dataCollect.columnIds[i] == HQ_CODE_4)
					return HQ_CODE_4;
			}
		}
		return HQ_CODE_5;
	}
	
	/**
	 * Maps three page ids to technical-analysis ids; any other page, or no data collect, gives -1.
	 * performOnItemClickKLine then falls back to the ordinary stock click.
	 */
	private int getTechId(){
		int techId = -1;
		if(dataCollect != null) {
			if(dataCollect.pageId == 4083){
				techId = 7103;
			}else if(dataCollect.pageId == 4084){
				techId = 7104;
			}else if(dataCollect.pageId == 4092){
				techId = 7114;
			}
		}
		return techId;
	}
	
	public int OnNotifyProcess(String curNotifyKey) {
		return 0;
	}
	
	public View getCustomItemView(int position, View convertView, ViewGroup parent, TableModel dataModel, String[] colStrings, int[] colColors) {
		return null;
	}
	
	/**
	 * Builds the request text in lines, for example "rowcount=26\nstartrow=22\n" followed by the
	 * base part, which is dataCollect.requestText when basePart is null. The subclass's extra
	 * fields go on one more line only when they are not blank. Without a data collect the result
	 * is an empty string.
	 */
	public String createRequestStr(int startrow, int rowcount,
			String basePart, boolean defaultfield) {
		StringBuilder result = new StringBuilder();
		if (dataCollect != null) {
			String base = basePart == null ? dataCollect.requestText : basePart;
			result.append("rowcount=").append(rowcount).append("\n")
					.append("startrow=").append(startrow).append("\n").append(
							base);
			String extraRequest = getExtrRequestStr(defaultfield);
			if (extraRequest != null && !"".equals(extraRequest.trim())) {
				result.append("\n").append(extraRequest);
			}
		}
		return result.toString();
	}
	
	@Override
	public void dataSetChanged() {
		if (model != null && dataCollect != null) {
			// Jumps to the top before the new request, since a changed data set makes the loaded
			// window no longer line up with the old scroll position.
			listview.setSelection(0);
			AppHolder.sendRequestWithParam(dataCollect.frameId, dataCollect.requestPageId, getInstanceId(), getRequestText(false));
		}
	}
	
	@Override
	public void defaultRequest() {
		// Same as request, but asks for the subclass's default fields through
		// getDefaultRequestText.
		if (dataCollect != null) {
			AppHolder.sendRequestWithParam(dataCollect.frameId, dataCollect.requestPageId, getInstanceId(), getDefaultRequestText());
		}
	}
	
	/**
	 * 请求文本
	 * @param force 是否为默认请求
	 * @return text
	 */
	public String getRequestText(boolean force) {
		// The window starts 8 rows above the first visible row, never below 0, and spans the
		// visible rows plus 16, with at least 20 rows. First visible 30 and last visible 40 give
		// startrow 22 and rowcount 26.
		int startrow = listview.getFirstVisiblePosition();
		int endrow = listview.getLastVisiblePosition();
		
		/**
		 *  全局保存/读取 状态
		 */
		HexinApplication application = (HexinApplication)getContext().getApplicationContext();
		// A page state saved by savePageState is used once: its position replaces the first
		// visible row, is kept in restorePosition for setListState, and the stored state is then
		// cleared.
		if(application != null){
			UserInfo userInfo = application.getPageState();
			if(userInfo != null){
				startrow = userInfo.position;
				restorePosition = startrow;
				application.setPageState(null);
			}
		}
		
		int start = Math.max(startrow - 8, 0);
		// endrow still comes from the live list, so a restored start below it falls back to the
		// 20-row minimum. For example endrow 10 with a restored startrow of 50 gives max(-24, 20),
		// which is 20.
		int visibleCount = Math.max(endrow - startrow + 16, 20);
		/**
		 * 从本地保存的数据中拿到sortData
		 */
		SortStateData sortData = null;
		String requestSort = null;
		// Sort data is looked up by model.pageId. With no model (a table without a header view
		// before its first answer) or no entry, createRequestStr falls back to dataCollect.requestText.
		if(model != null && ctrlIdSortItemData.containsKey(model.pageId)){
			sortData = (SortStateData)ctrlIdSortItemData.get(model.pageId);
			if(sortData != null) requestSort = sortData.getSortRequest();
		}
		// The force flag goes on to getExtrRequestStr as its defaultfield argument.
		return createRequestStr(start, visibleCount, requestSort,force );
	}
	
	/**
	 * 默认请求字段
	 * @return
	 */
	public String getDefaultRequestText(){
		return getRequestText(true);
	}

	/**
	 * 基础数据收集 动态类型
	 * @return bdc
	 */
	public abstract BaseDataCollect getBaseDataCollect();
	/**
	 * 请求字段
	 * @param defaultfield 是否为默认请求
	 * @return
	 */
	public abstract String getExtrRequestStr(boolean defaultfield);
	
	public BaseDataCollect getBaseBaseDataCollect() {
		return dataCollect;
	}

	public View getFootView() {
		return footerView;
	}
	/**
	 * 创建布局
	 * @return
	 */
	public abstract View getFooterView();
	
	/**
	 * 获取当前实例的id
	 * @return
	 */
	public final int getInstanceId() {
		// Returns -1 when FrameManager cannot resolve an id; the exception is only printed.
		int id = -1;
		try {
			id = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return id;
	}

	protected boolean getItemClickAble() {
		return true;
	}

	/**
	 * Row views come from the two row layouts shown below. A new view uses the classify layout
	 * when isListItemEnable rejects the row position, otherwise the normal row layout. A recycled
	 * view keeps the layout it already has.
	 */
	public View getListItemView(int position, View view, ViewGroup parent,
			TableModel dataModel, String[] strings, int[] colors) {
		int fhead = dataModel.getStartRow();
		// Turns the list position into a model row. With startRow 40, list position 45 is model
		// row 5; a startRow of 0 or less leaves the position unchanged.
		int pos = (fhead <= 0) ? position : position - fhead;
		if (dataModel instanceof TableModel) {
			DragableListViewItem itemView;
			if (view == null) {
				if (!isListItemEnable(pos) ) {
					itemView = (DragableListViewItem) inflater
							.inflate(
									R.layout.column_dragable_list_item_classify,
									null);
					
				} else {
					itemView = (DragableListViewItem) inflater.inflate(
							R.layout.column_dragable_list_item, null);
					
				}
			} else {
				itemView = (DragableListViewItem) view;
			}
			
			// Positions outside the loaded window get placeholder values until a request covering
			// them is answered.
			if (pos < 0 || pos >= dataModel.getRowCount()) {
				bindPlaceholderValues(itemView, position, dataModel,
						createPlaceholderTexts(dataModel), colors);
				
			} else {
				bindItemValues(itemView, pos, dataModel);
			}
			return itemView;
		}
		return view;
	}

	public int getListMoveItemScrollX() {
		// Returns 0 before the list view is found or after onRemove.
		return listview != null ? listview.getItemScrollX() : 0;
	}
	
	public ColumnDragableListView getListView() {
		return listview;
	}

	/**
	 * 获取model
	 * @return model
	 */
	public TableModel getModel() {
		return model;
	}
	
	/**
	 * 获取列表适配器
	 * @return simpleListAdapter
	 */
	public SimpleListAdapter getSimpleListAdapter() {
		return simpleListAdapter;
	}
	
	/**
	 * listview 可见区域 turnaway
	 * @return
	 */
	public int getDataSize(){
		// Returns the minimum of 20 rows while the visible range is inside the loaded rows.
		// Otherwise it returns the visible span plus 8 rows on each side. Visible 30 to 40 with
		// startRow 0 and rowCount 20 gives max(10 + 16, 20) = 26.
		int listVisibleStart = listview.getFirstVisiblePosition();
        int listVisibleEnd   = listview.getLastVisiblePosition();
        int offset = 8;
        int fheadCount = 0;
        int dataSize = ColumnDragableTable.MAX_REQUEST_COUNT;
        fheadCount = model.getStartRow();
        if( listVisibleStart < fheadCount
                || listVisibleEnd > (model.getRowCount() + fheadCount)){
        	dataSize = Math.max( (listVisibleEnd  - listVisibleStart + 2*offset), ColumnDragableTable.MAX_REQUEST_COUNT);
        }
        return dataSize;
	}
	
	/**
	 * turnaway 开始位置
	 * @return
	 */
	public int getDataStartPos(){
		// Uses the same test as getDataSize. Outside the loaded rows it starts 8 rows above the
		// first visible row, never below 0, so first visible 30 gives 22. Inside them it returns
		// startRow.
		int start = 0; 
    	int listVisibleStart = listview.getFirstVisiblePosition();
        int listVisibleEnd   = listview.getLastVisiblePosition();
        int offset = 8;
        int fheadCount = 0;
        fheadCount = model.getStartRow();
        if( listVisibleStart < fheadCount
                || listVisibleEnd > (model.getRowCount() + fheadCount)){
        	start =  Math.max(listVisibleStart - offset, 0);
        }else{
        	start = fheadCount;
        }
        return start;
	}
	
	/**
	 * Takes a list position. It subtracts startRow only when that value is positive, and returns
	 * null for rows outside the loaded window or when there is no model.
	 */
	public String getValueById(int row, int colId) {
		String result = null;
		if (model != null) {
			int dataStartRow = model.getStartRow();
			if (dataStartRow > 0) {
				row-= dataStartRow;
			}
			if(row >= 0 && row < model.getRowCount()) {
				result = model.getValue(row, colId);
			}
		}
		return result;
	}
	
	public void initLandScapeAttr(){
	}
	
	/**
	 * 初始化快速滚动类型
	 */
	public void initScrollType() {
		// On API 14 and above, reflection on AbsListView's mFastScroller replaces the fast-scroll
		// thumb drawable with the app's own. If a field is missing or can't be accessed, the error
		// is printed and the default thumb stays.
		listview.setFastScrollEnabled(fastScrollEnabled);
		if (fastScrollEnabled && Build.VERSION.SDK_INT >= 14) {
			try {
				Field mFastScroller = AbsListView.class
						.getDeclaredField("mFastScroller");
				mFastScroller.setAccessible(true);

				Object mFastScrollerRef = mFastScroller.get(listview);

				Class fastScrollerClass = mFastScroller.getType();

				Field mThumbDrawable = fastScrollerClass
						.getDeclaredField("mThumbDrawable");
				mThumbDrawable.setAccessible(true);

				Drawable mThumbDrawableRef = (Drawable) mThumbDrawable
						.get(mFastScrollerRef);

				mThumbDrawable
						.set(
								mFastScrollerRef,
								getContext()
										.getResources()
										.getDrawable(
												R.drawable.scrollbar_handle_accelerated_anim2));

			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isListItemEnable(int pos){
		return true;
	}
	
	@Override
	public void lock() {
		
	}
	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		if(null != listview) {
			listview.setSelection(listview.getFirstVisiblePosition());
		}
	}
	
	/**
	 * 创建上下文菜单项
	 * @param menu
	 */
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		// Menu items are added only when both arrays from the layout attributes exist and have the
		// same length, so each title pairs with the id at the same index. Every item routes
		// through contextMenuClickListener.
		if (menuIds != null && menuTitles != null
				&& menuIds.length == menuTitles.length) {
			for (int i = 0; i < menuTitles.length; i++) {
				menu.add(Menu.NONE, menuIds[i], Menu.NONE, menuTitles[i])
						.setOnMenuItemClickListener(contextMenuClickListener);
			}

			// super runs only when the long-pressed row has a stock code.
			if(prepareContextMenu(menu)) {
				super.onCreateContextMenu(menu);
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// All setup below needs the child views, so it must wait until inflation has finished.
		inflater = LayoutInflater.from(getContext());
		simpleListAdapter = new SimpleListAdapter(this);
		// The layout must contain the dragable_listview and dragable_listview_header ids; a
		// missing list view skips every listener and adapter setup step.
		listview = (ColumnDragableListView) this
				.findViewById(R.id.dragable_listview);
		header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
		
		loadingText = getResources().getString(R.string.list_loading);
		if (listview != null && simpleListAdapter != null) {
			// The footer is added before setAdapter, since on older Android versions a ListView
			// accepts footer views only before an adapter is set.
			footerView = getFooterView();
			if (footerView != null) {
				listview.addFooterView(footerView);
			}
			listview.setAdapter(simpleListAdapter);
			// Subclasses can return false from getItemClickAble to turn off row clicks; long
			// press, scroll and touch listeners are always set.
			if (getItemClickAble()) {
				listview.setOnItemClickListener(this);
			}
			listview.setOnItemLongClickListener(this);
			listview.setOnScrollListener(this);
			listview.setDragableListViewTouchListener(this);
			if (header != null) {
				listview.setListHeader(header);
			}
		}
		// Reads the list view, so it relies on fastScrollEnabled having been set by init in the
		// constructor.
		initScrollType();
	}
	
	@Override
	public void onForeground() {
		applyTheme();
		initLandScapeAttr();
		// The data collect is fetched again on each foreground; without one the method stops,
		// leaving the model and adapter untouched.
		dataCollect = getBaseDataCollect();
		if (dataCollect == null) {
			Logger.error("AM_TRADE", "ColumnDragableTable sub class do not init BaseDataCollect");
			return;
		}

		// With a header, a fresh model holding only the column ids and headers replaces any
		// earlier data, so the header can show titles before the first answer. Without a header
		// the model stays as it was, which is null before any answer.
		if (header != null) {
			model = new TableModel(this, dataCollect.pageId,
					dataCollect.columnIds, dataCollect.headers);
			header.setmDragableHeaderViewOnClickLister(this);
			header.setModel(model);
			header.setValues(model.headers);
			header.reSetSelectView();
		}
		int listCount = listview.getFirstVisiblePosition();
		if (listview != null && listCount != -1) {
			simpleListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Chooses the request id for the next page from pageType; page types not listed here ignore
	 * the click.
	 */
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		if (model == null || dataCollect == null) {
			return;
		}
		switch (dataCollect.pageType) {
		case PAGE_TYPE_GG://个股
			performOnItemClickGG(arg2, 2205, arg1);
			break;
		case PAGE_TYPE_BK://板块
			performOnItemClickBK(arg2, arg1);
			break;
		case PAGE_TYPE_HP://港股
			performOnItemClickGG(arg2, 2215, arg1);
			break;
		case PAGE_TYPE_KLINE://K线
			performOnItemClickKLine(arg2, arg1);
			break;
		case PAGE_TYPE_GZ_HP:// 个指界面港股
			performOnItemClickGG(arg2, 2224, arg1);
			break;
		case PAGE_TYPE_GZ://个指
			performOnItemClickGG(arg2, 2210, arg1);
			break;
		case PAGE_TYPE_HGT://沪港通页面
			performOnItemClickGG(arg2, 2327, arg1);
			break;
		}
	}

	/**
	 * 板块的点击操作
	 * @param arg2
	 * @param arg1
	 */
	public final void performOnItemClickBK(int arg2, View arg1) {
		// Reads the stock from the clicked row view, not from the model, and sends it with the
		// current page id in a locked RuntimeParam.
		if(null != model) {
			DragableListViewItem item = (DragableListViewItem) arg1;
			StockInfo2 stockinfo = item.getStockInfo();
			if (stockinfo != null) {
				RequestMessage message = new RequestMessage(1, 2221);
				StockRecord param = new StockRecord(
						stockinfo.stockName, stockinfo.stockCode);
				param.setPageId(dataCollect.pageId);
				RuntimeParam paramitem = new RuntimeParam(1, param);
				paramitem.lock();
				message.setParam(paramitem);
				AppHolder.dispatchAction(message);
			}
		}
	}
	
	/**
	 * 个股的点击
	 * @param arg2
	 * @param requestId
	 */
	public final void performOnItemClickGG(int arg2, int requestId, View arg1) {
		// Sends the whole loaded list first and then the clicked stock; a row view with no stock
		// info does nothing.
		DragableListViewItem item = (DragableListViewItem) arg1;
		StockInfo2 stockinfo = item.getStockInfo();

		if (stockinfo != null) {
			requestStockList(arg2);

			RequestHeader request = new RequestHeader(1, requestId, (byte) 1);
			RuntimeParam param = new RuntimeParam(1, stockinfo);
			param.lock();
			request.setParam(param);
			AppHolder.dispatchAction(request);
		}
	}

	public final void performOnItemClickKLine(int arg2, View arg1) {
		int techId = getTechId();
		if (techId <= 0) {
			// A page without a known technical-analysis id is handled like an ordinary stock click
			// with request id 2205.
			performOnItemClickGG(arg2, 2205, arg1);// 如果没找到技术分析的id
			return;
		}
		DragableListViewItem item = (DragableListViewItem) arg1;
		StockInfo2 stockinfo = item.getStockInfo();

		if (stockinfo != null) {
			requestStockList(arg2);

			ActionRequest request = new RequestMessage(1, 2216);
			// Builds the K-line record from the stock, AppHolder's default start date and the
			// technical-analysis id of this page.
			String defStartDay = AppHolder.getDefaultStartDate(stockinfo.stockCode);
			StockInfo3 stockInfo3 = new StockInfo3(stockinfo.stockCode, stockinfo.stockName,
					defStartDay, 1);
			StockRecord klineParam = AppUtils.createTechRecord(stockInfo3, techId);
			RuntimeParam param = new RuntimeParam(21, klineParam);
			request.setParam(param);
			AppHolder.dispatchAction(request);
		}
	}
	
	/**
	 * The list position of the last long-pressed row; prepareContextMenu and dispatchMenuItem both
	 * read it.
	 */
	private int longClickPosition;

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		// The return value tells AbsListView whether the long press is consumed; when it is false,
		// the list goes on to show the context menu built for this position.
		longClickPosition = arg2;
		return AppUtils.isLongClickEnabled();
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		// Releases the FrameManager registration and drops references to the header, adapter,
		// model, list view and data collect. Methods that read listview or model without a null
		// check must not run after this.
		FrameManager.release(this);
		if (header != null) {
			header.clearmDragableHeaderViewOnClickListener();
			header = null;
		}
		if (simpleListAdapter != null) {
			simpleListAdapter = null;
		}
		if (model != null) {
			model = null;
		}
		if (listview != null) {
			listview = null;
		}
		if (dataCollect != null) {
			dataCollect = null;
		}
		
	}
	
	/**
	 * True while the user drags or flings; onScroll does nothing during that time.
	 */
	private boolean isScrolling;
	
	//如果一直有滚动状态值，则不更新表格内数据
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// After the list comes to rest, a later scroll callback whose first visible row differs
		// from the one recorded at rest checks once more whether a new window is needed, then
		// clears the record.
		if(!isScrolling){
			if (pendingScrollPosition != -1
					&& firstVisibleItem != pendingScrollPosition) {
				pendingScrollPosition = -1;
				requestIfNeeded();
			}
		}
	}

	/**
	 * First visible row recorded when scrolling stopped; -1 means no check is waiting.
	 */
	private int pendingScrollPosition = -1;

	/**
	 * 如果滚动后请求数据，如果滚动着则不请求
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests run only when scrolling stops, so a fling doesn't send one request for each row
		// it passes.
		switch (scrollState) {
		case SCROLL_STATE_IDLE://停止
			if (listview != null) {
				pendingScrollPosition = listview.getFirstVisiblePosition();
				requestIfNeeded();
			}
			isScrolling = false;
			break;
		case SCROLL_STATE_TOUCH_SCROLL://触摸
			isScrolling = true;
			break;
		case SCROLL_STATE_FLING://滑动
			isScrolling = true;
			break;
		}
	}
	
	@Override
	public void onTouch(MotionEvent ev) {
		
	}
	
	/**
	 * 解析收到的数据
	 * @param event
	 * @return model
	 */
	public TableModel parseReceiveData(ComponentEvent2 event){
		// Keeps only the configured columns that the event actually carries, in configured order.
		// It then copies each column's strings and colors row by row, stopping at the shortest of
		// rowCount and the two arrays. Cells with no data stay null or 0.
		TableModel comModel = null;
		if (event != null && dataCollect != null
				&& event instanceof ConnectionEvent
				&& dataCollect.columnIds != null) {
			ConnectionEvent connEvent = (ConnectionEvent) event;
			int rowCount = connEvent.getRowCount();
			int totalCount = connEvent.getTotalCount();
			int[] colIds = intersectSorted(connEvent.getDataIds(), dataCollect.columnIds);
			int colCount = colIds.length;

			int[][] colColors = new int[rowCount][colCount];
			String[][] colStrs = new String[rowCount][colCount];

			for (int i = 0; i < colCount && i < colIds.length; i++) {
				int colId = colIds[i];
				String[] strArray = connEvent.getData(colId);
				int[] colorArray = connEvent.getDataColor(colId);
				if(null != strArray && null != colorArray) {
					for (int row = 0; row < rowCount && row < strArray.length && row < colorArray.length; row++) {
						colStrs[row][i] = strArray[row];
						colColors[row][i] = colorArray[row];
					}
				}
			}

			comModel = new TableModel(this, dataCollect.pageId);
			comModel.columnIds = colIds;
			comModel.rowCount = rowCount;
			comModel.totalCount = totalCount;
			comModel.values = colStrs;
			comModel.colors = colColors;
			comModel.headers = dataCollect.headers;
			// Item count and start row are read as Integer only when the type bits masked by
			// 0x7000 equal 0x2000. A null value gives 0; any other type leaves the field unset
			// here.
			if ((connEvent.getDataType(34056) & 0x7000) == 0x2000) {
				Object fobj = connEvent.getValue(34056);
				comModel.itemCount = fobj != null ? (Integer) fobj : 0;
			}
			if ((connEvent.getDataType(34055) & 0x7000) == 0x2000) {
				Object hobj = connEvent.getValue(34055);
				comModel.startRow = hobj != null ? (Integer) hobj : 0;
			}
		}
		return comModel;
	}
		
	
	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {
		
	}
	
	/**
	 * 接收数据后解析并刷新列表
	 */
	@Override
	public void receive(ComponentEvent2 event) {
		// The parsed model replaces the current one at once, and the adapter refresh is posted to
		// the handler so the list is redrawn on that thread. If parsing returns null, the model
		// becomes null and no refresh is posted.
		if (event != null && dataCollect != null
				&& event instanceof ConnectionEvent
				&& dataCollect.columnIds != null) {
			model = parseReceiveData(event);
			if (model != null && handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (simpleListAdapter != null) {
							simpleListAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Setting 0 makes the next setListState jump to the top of the list.
	 */
	public void reductionListPosition() {
		restorePosition = 0;
	}

	@Override
	public void request() {
		// Requests go out only when both the frame id and the request page id are set, i.e. not
		// -1.
		if (dataCollect != null && dataCollect.frameId != -1
				&& dataCollect.requestPageId != -1) {
			AppHolder.sendRequestWithParam(dataCollect.frameId, dataCollect.requestPageId, getInstanceId(), getRequestText(false));
		}
	}

	@Override
	public void savePageState() {
		if (model != null) {
			UserInfo info = new UserInfo();
			// Stores the first visible row and the model's page id in the application object;
			// getRequestText reads this once and clears it. With no model, any stored state is
			// cleared.
			info.position = listview.getFirstVisiblePosition();
			
			Logger.info("AM_HQ_TABLE", "ColumnDragableTable savePageState " + info.position);
			info.pageId = model.pageId;
			((HexinApplication) getContext().getApplicationContext()).setPageState(info);
		}else{
			((HexinApplication) getContext().getApplicationContext()).setPageState(null);
		}
	}

	/**
	 * Expects FIXCOUNT_LINE_TWO or FIXCOUNT_LINE_ONLE; any other value makes the row binding
	 * methods leave views unchanged.
	 */
	public void setFixCountLineType(int lineType){
		fixCountLineType = lineType;
	}
	
	/**
	 * 
	 * @param pModel
	 */
	public void setHeaderModel(TableModel pModel) {
		if (header != null) {
			header.setModel(pModel);
		}
	}

	/**
	 * 
	 * @param sortable
	 */
	public void setHeaderSortAble(boolean sortable) {
		if (header != null)
			header.setSortable(sortable);
	}

	/**
	 * 单行头部填值
	 * @param strs
	 */
	public void setHeaderValues(String[] strs) {
		if (header != null) {
			header.setValues(strs);
		}
	}

	/**
	 * 双行头部填值
	 * @param strs
	 * @param colors
	 */
	public void setHeaderValues(String[] strs, int[] colors) {
		if (header != null)
			header.setValues(strs, colors);
	}

	/**
	 * 
	 * @param visibility
	 */
	public void setHeaderViewVisibility(int visibility) {
		if (header != null) {
			header.setVisibility(visibility);
		}
	}
	
	/**
	 * 列表位置还原
	 */
	public void setListState() {
		// Jumps to the saved position once and always resets it to -1, so later calls do nothing
		// until a new position is saved.
		if(restorePosition != -1){
			listview.setSelection(restorePosition);
		}
		restorePosition = -1;
	}
	
	/**
	 * Resets both the vertical position and the sideways scroll of the draggable columns.
	 */
	public void setListViewXRestore(){
		if(listview != null){
			listview.setSelection(0);
			listview.scrollXRestore();
		}
	}
	
	@Override
	public void setLongClickable(boolean longClickable) {
		// Forwards to the inner list view, which is where long presses are detected.
		if(listview != null) {
			listview.setLongClickable(longClickable);
		}
	}
	
	/**
	 * 设置是否需要自定义的itemvie
	 */
	public void setNeedCustomItemView(boolean flag){
		// The flag is only stored here; needsCustomItemView exposes it to callers.
		needCustomItemView = flag;
	}
	
	/**
	 * @param flag
	 */
	public void setNeedHeaderrestoreButton(boolean flag){
		 // Does nothing when the layout has no header.
		 if(header != null){
			 header.setRestoreButtonVisibility(flag);
		 }
	}
	
	@Override
	public void unlock() {
		
	}

}
