/*
 * Configures a column-draggable stock table whose request type, request key, column ids and header
 * names depend on the id of the page currently shown. getBaseDataCollect runs applyTheme first, so
 * this setup is re-read from the current page and the user's period setting each time the data
 * description is built. On pages 2317, 2318 and 2319 the third header shows the chosen period, and
 * periodChanged rewrites that header and the request key, then resends the first 20 rows.
 * DialogResponse events store a title and subtitle, which JieDuanTitleRunnable reads through the
 * static getters on the handler's thread, while connection events go to the base table.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.optimize.BaseDataCollect;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.JieDuanTitleRunnable;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SimpleListAdapter;
import com.evtanix.optimize.TableModel;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HangQingJieDuanTJTable extends ColumnDragableTable {
	/**
	 * Period codes as returned by getPeriod(); requestStockList maps code 10 to name index 0, 9 to
	 * index 1, 8 to index 2 and 7 to index 3.
	 */
	public static final int PERIOD_5_DATE = 10;
	public static final int PERIOD_10_DATE = 9;
	public static final int PERIOD_30_DATE = 8;
	public static final int PERIOD_60_DATE = 7;

	int period11Code = 11;
	int period10Code = 10;

	/**
	 * Stays 0 within this class and is exposed only through getPeriodIndex.
	 */
	private int periodIndex = 0;
	private String[] tableNames = null;
	/**
	 * The three column sets differ only in their middle ids: the default set adds 34821 after
	 * 34818, and the turnover set uses 13 in place of 34818.
	 */
	private static final int[] zdfColumnIds = { 55, 10, 34818, 4 };
	private static final int[] defaultColumnIds = { 55, 10, 34818, 34821, 4 };
	private static final int[] hsColumnIds = { 55, 10, 13, 4 };
	private int[] columnIds;
	/**
	 * Appended verbatim to the request by getExtrRequestStr; it keeps this value until applyTheme
	 * matches a page that sets its own key.
	 */
	private String requestKey = "fund_hold";
	private int pageType;
	private int requestType = 4050;
	private int requestId = 1258;

	private ColumnDragableListView listView;
	/**
	 * Bound to the thread that creates the view, so the posted title runnable runs there.
	 */
	private Handler handler2 = new Handler();
	private SimpleListAdapter simpleAdapter;
	private String keyPrefix;
	private String dataTitle;
	private String dataSubtitle;

	public HangQingJieDuanTJTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 设置请求字段
	 * 
	 */
	private void applyTheme() {
		setHeaderSortAble(false);
		ComponentContainer userSettings = AppHolder.getUserSettings();
		// Without user settings the period falls back to 10, which requestStockList maps to the
		// first period name.
		int period = 10;
		if (userSettings != null) {
			period = userSettings.getPeriod();
		}
		ComponentHost2 ra = AppHolder.getContextHolder();
		// With no current page, or a page id outside 2315 to 2321, every request field keeps its
		// previous value.
		if (ra != null && ra.getCurrentPage() != null) {
			
			pageType = ra.getCurrentPage().getPageId();
			switch (pageType) {
			case 2315: // MACD
				requestType = 4083;
				requestKey = "macd";
				columnIds = defaultColumnIds;
				tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
				break;
			case 2316:
				requestType = 4084;
				requestKey = "";
				columnIds = defaultColumnIds;
				tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
				break;
			case 2317: // 涨幅
				requestType = 4085;
				keyPrefix = "";
				// The prefix is empty here, so period 9 gives the key "9"; on page 2318 the same
				// period gives "ybottom50_9".
				requestKey = keyPrefix + period;
				columnIds = zdfColumnIds;
				tableNames = getContext().getResources().getStringArray(R.array.select_stock_zdf_tablenames);
				// Replaces the third header with the name of the selected period from the page's
				// own period-name array.
				tableNames[2] = requestStockList(R.array.select_stock_zf_peroid);
				break;
			case 2318: // 跌幅
				requestType = 4086;
				keyPrefix = "ybottom50_";
				requestKey = keyPrefix + period;
				columnIds = zdfColumnIds;
				tableNames = getContext().getResources().getStringArray(R.array.select_stock_zdf_tablenames);
				tableNames[2] = requestStockList(R.array.select_stock_df_peroid);
				break;
			case 2319: // 换手
				requestType = 4087;
				keyPrefix = "mexchange50_";
				requestKey = keyPrefix + period;
				columnIds = hsColumnIds;
				tableNames = getContext().getResources().getStringArray(R.array.select_stock_zdf_tablenames);
				tableNames[2] = requestStockList(R.array.select_stock_hs_peroid);
				break;
			case 2320: // 创新高
				requestType = 4088;
				keyPrefix = "ynewhigh_";
				requestKey = keyPrefix + period;
				columnIds = defaultColumnIds;
				tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
				break;
			case 2321:
				requestType = 4092;
				requestKey = "brown";
				columnIds = defaultColumnIds;
				tableNames = getContext().getResources().getStringArray(R.array.select_stock_incommon_tablenames);
				break;
			}
		}
	}

	@Override
	public String getExtrRequestStr(boolean isFirstPage) {
		StringBuffer sb = new StringBuffer();
		// The result is exactly requestKey; isFirstPage does not affect it.
		sb.append("").append(requestKey);
		return sb.toString();
	}

	private String requestStockList(int arrayid) {
		String name = "";
		ComponentContainer userSettings = AppHolder.getUserSettings();
		int period = 10;
		if (userSettings != null) {
			period = userSettings.getPeriod();
		}
		String[] peroidnames = getContext().getResources().getStringArray(arrayid);
		// A period outside 7 to 10 falls to the default branch and yields an empty header name.
		switch (period) {
		case PERIOD_60_DATE:
			name = peroidnames[3];
			break;
		case PERIOD_30_DATE:
			name = peroidnames[2];
			break;
		case PERIOD_10_DATE:
			name = peroidnames[1];
			break;
		case PERIOD_5_DATE:
			name = peroidnames[0];
			break;
		default:
			break;
		}
		return name;
	}

	@Override
	public BaseDataCollect getBaseDataCollect() {
		// applyTheme has to run before the constructor call so that the type, page id, columns and
		// headers match the page now shown.
		applyTheme();
		return new BaseDataCollect(this, requestType, requestId, pageType, 4, columnIds, tableNames, "");
	}

	@Override
	public View getFooterView() {
		// Keeps the list view and adapter for setListState, which uses them on pages 2315 and
		// 2316; returning null adds no footer.
		listView = getListView();
		simpleAdapter = getSimpleListAdapter();
		return null;
	}

	@Override
	public void receive(ComponentEvent2 pEvent) {
		if (pEvent != null) {
			if (pEvent instanceof ConnectionEvent) {
				super.receive(pEvent);
			} else if (pEvent instanceof DialogResponse) {
				DialogResponse dialogResponse = (DialogResponse) pEvent;
				this.dataTitle = dialogResponse.getTitle();
				dataSubtitle = dialogResponse.getContent();
				// Posting defers the title update to the handler's thread, where the runnable
				// reads the two fields just stored.
				handler2.post(new JieDuanTitleRunnable(this));
			}
		}
	}

	public static String getDataTitle(HangQingJieDuanTJTable table) {
		return table.dataTitle;
	}

	public static String getDataSubtitle(HangQingJieDuanTJTable table) {
		return table.dataSubtitle;
	}

	public static int getPeriodIndex(HangQingJieDuanTJTable table) {
		return table.periodIndex;
	}

	@Override
	public void setListState() {
		super.setListState();
		TableModel model = getModel();
		if (pageType == 2315) { // MACD
			listView.setSelection(0);
			// Caps the visible row count at 20 after scrolling to the top: a total of 35 becomes
			// 20, and 12 stays 12.
			int cc = model.getTotalCount() <= 20 ? model.getTotalCount() : 20;
			model.setTotalCount(cc);
			simpleAdapter.setModel(model);
		} else if (pageType == 2316) {
			listView.setSelection(0);
			int cc = model.getTotalCount() <= 20 ? model.getTotalCount() : 20;
			model.setTotalCount(cc);
			simpleAdapter.setModel(model);
		}
	}

	/**
	 * The argument sets only the request key, while the header name is read again from the stored
	 * user setting, so the setting must already hold the new period for the two to agree.
	 */
	public void periodChanged(int period) {
		if (pageType == 2317) { // 涨幅
			tableNames[2] = requestStockList(R.array.select_stock_zf_peroid);
		} else if (pageType == 2318) {// 跌幅
			tableNames[2] = requestStockList(R.array.select_stock_df_peroid);
		} else if (pageType == 2319) {
			tableNames[2] = requestStockList(R.array.select_stock_hs_peroid);
		}
		setHeaderValues(tableNames);
		requestKey = keyPrefix + period;
		reductionListPosition();
		// Sends the rebuilt request for rows 0 to 19 under the current page id and this table's
		// instance id.
		AppHolder.sendRequestWithParam(pageType, requestId, getInstanceId(), createRequestStr(0, 20, "", false));
	}

	public void gotoXuanguPage() {
		// Only page 2315 gets a non-empty path ("macd"); every other page, 2316 included, gets an
		// empty one.
		String subUrl = pageType == 2315 ? "macd" : pageType == 2316 ? "" : "";
		RequestMessage request = new RequestMessage(1, 2400);
		RuntimeParam param = new RuntimeParam(35, null);
		// Puts the path into the format string resource and sends it as a type-35 parameter on a
		// request message built with 1 and 2400.
		param.setValue(String.format(HexinApplication.getInstance().getString(R.string.xuangu_tech_url), subUrl));
		request.setParam(param);
		AppHolder.dispatchAction(request);
	}
}
