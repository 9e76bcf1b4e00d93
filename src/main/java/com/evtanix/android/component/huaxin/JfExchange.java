/*
 * Shows a paged table of the user's points exchange records for a chosen date range, and loads
 * more rows when the list is flung to its end. onPageFinishInflate must run first: it creates the
 * model and adapter, wires up the list and registers this view with the Date2Select control. That
 * control's chaxunClick call starts a fresh query at page 1. Each query goes to the web service
 * with flag 1, and the page number travels as the callback data; handleData turns the reply into
 * header and row arrays. showRecords then either replaces the model for page 1 or appends to it
 * for later pages, and posts a JfExchangeRunnable carrying the new model to the handler.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.huaxin.webservice.IHandleData;
import com.evtanix.android.component.huaxin.webservice.LbParameter;
import com.evtanix.android.component.huaxin.webservice.QueryOption;
import com.evtanix.optimize.QueryListener;
import com.evtanix.optimize.JfExchangeRunnable;
import com.evtanix.optimize.JfExchangeNoRecordToast;
import com.evtanix.optimize.WebServiceHelper;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.ListAdapter;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class JfExchange extends ColumnDragableTableWeiTuo implements
		IHandleData, AdapterView.OnItemClickListener,QueryListener,ComponentLifecycle2  {

	/**
	 * Number of rows requested per page.
	 */
	public static final int PAGESIZE_DEFAULT = 20;
	/**
	 * The next page to request. chaxunClick resets it to 1 and each request post-increments it, so
	 * after the first query it holds 2.
	 */
	private int pageNo = 1;
	/**
	 * Kept from the last chaxunClick so that scroll-triggered page loads reuse the same date
	 * range.
	 */
	private String startDate;
	private String endDate;

	/**
	 * Holds one entry per column, each set to -1 by showRecords, and is read through the static
	 * getColumnSortFlags.
	 */
	private int[] columnSortFlags;

	public JfExchange(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JfExchange(Context context) {
		this(context, null);
	}

	private void queryExchangeRecords(int pageNo, int pageSize,
			String startDate, String endDate) {
		// Sends the user id, start date, end date and an empty BZ value as named parameters.
		// pageNo is used both as the batch number and as the callback data, which handleData
		// parses to decide whether to replace or append.
		ArrayList<LbParameter> parameters = new ArrayList<LbParameter>();

		LbParameter parameter = new LbParameter();
		parameter.setName("SJ");
		parameter.setValue(WebServiceHelper.getInstance(getContext())
				.getUserId());
		parameters.add(parameter);

		parameter = new LbParameter();
		parameter.setName("KSRQ");
		parameter.setValue(startDate);
		parameters.add(parameter);

		parameter = new LbParameter();
		parameter.setName("JSRQ");
		parameter.setValue(endDate);
		parameters.add(parameter);

		parameter = new LbParameter();
		parameter.setName("BZ");
		parameter.setValue("");
		parameters.add(parameter);

		QueryOption queryOption = new QueryOption();
		queryOption.setBatchNo(pageNo);
		queryOption.setBatchSize(pageSize);
		queryOption.setOrderBy("");
		queryOption.setQueryCount(false);
		queryOption.setQueryId("");

		WebServiceHelper.getInstance(getContext()).queryObjects(this, 1,
				pageNo, "WSCX_JFDH_DHMXCX", parameters, "", queryOption);
	}

	public int OnNotifyProcess(String checkType) {
		return 0;
	}

	@Override
	public void chaxunClick(String startDate, String endDate) {
		// A new date range always restarts paging at 1. The range and the reset page number are
		// stored even when the empty user id stops the request from being sent.
		pageNo = 1;
		this.startDate = startDate;
		this.endDate = endDate;
		if(!"".equals(WebServiceHelper.getInstance(getContext()).getUserId())){
			queryExchangeRecords(pageNo++, PAGESIZE_DEFAULT, startDate, endDate);
		}
	}

	@Override
	public void handleFailure() {

	}

	@Override
	public void handleData(SoapObject response, int flag, Object data) {
		if (response != null) {
			Logger.log("TAG", "handleData" + response.hasProperty("result"));
			switch (flag) {
			// Only flag 1 is handled; replies with any other flag are ignored.
			case 1:
				if (response.hasProperty("result")
						&& "1".equals(response.getProperty("result").toString())) {
					Logger.log("TAG", "flag jfshop" + flag);
					SoapObject soapHeader = (SoapObject) response
							.getProperty("metaData");
					
					// The header takes every metaData entry except the last, using each entry's
					// property 0 as the column title. For example, 5 metaData entries give 4
					// columns.
					String[] head = new String[soapHeader.getPropertyCount()-1];
					for (int i = 0; i < soapHeader.getPropertyCount()-1; i++) {
						head[i] = ((SoapObject) soapHeader.getProperty(i))
										.getProperty(0).toString();
						Log.e("TAG", "head["+i+"]---"+head[i]);
					}
					
					Logger.log("TAG", "WS_JFDH_DHMXCX---"+response.hasProperty("count"));
					if (response.hasProperty("count")) {
						int countAll = Integer.parseInt(response.getProperty("count").toString());
						Logger.log("TAG", "WS_JFDH_DHMXCX--countAll-" + countAll);
						if(countAll>0){
							// Records start at property index 6 of the reply, so len is the number
							// of record entries. If there are no properties past those six,
							// nothing is shown even when count is positive.
							int len = response.getPropertyCount() - 6;
							if (len > 0) {
								String[][] strings = new String[len][head.length];
								for (int i = 0; i < len; i++) {
									SoapObject soapDatas = (SoapObject) response
											.getProperty(i + 6);
									Log.e("TAG", "WS_JFDH_DHMXCX---"+soapDatas.getPropertyCount()+"head.length"+head.length);
									// A record is copied only when it has exactly one more
									// property than there are columns, and its property 0 is
									// skipped. Otherwise its row stays full of nulls.
									if (soapDatas.getPropertyCount() - 1 == head.length) {
										for (int j = 0; j < head.length; j++) {
											strings[i][j] = soapDatas.getProperty(
													j + 1).toString();
											Logger.log("TAG", "strings[" + i + "]" + "[" + j + "]" + "---"+strings[i][j]);
										}
									}
									Logger.log("TAG", "\n");
								}
								
								// data is the page number given to queryObjects, so page 1
								// replaces the table and any later page appends to it.
								showRecords(countAll,head,strings,Integer.parseInt(data.toString()));
							}
								
						}
						else {
							// A zero count resets the model to a headers-only table, so a later
							// page appended onto it starts from no rows.
							TableModel emptyTable = new TableModel(this);
							emptyTable.headers = head;
							emptyTable.columnCount = head.length;
							simpleListAdapter.setModel(emptyTable);
							model = emptyTable;
							handler.post(new JfExchangeRunnable(this, emptyTable));
							Toast.makeText(getContext(), "没查询到该记录", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(getContext(), response.getProperty("message").toString(),
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(getContext(), "请求数据异常", Toast.LENGTH_SHORT).show();
		}
	
	}

	private void showRecords(int countAll, String[] head, String[][] strings, int requestPageNo) {
		// The column count is read from the first row, so strings must hold at least one row;
		// handleData calls this method only when len is above zero.
		int singlebuysellLen = strings.length;
		int columnLen = strings[0].length;
		if (singlebuysellLen >= 0) {
			columnSortFlags = new int[columnLen];
			int[][] cellSortFlags = new int[singlebuysellLen][columnLen];
			for (int i = 0; i < columnLen; i++) {
				// 列排序标记, 默认无排序状态
				columnSortFlags[i] = -1;
				for (int j = 0; j < singlebuysellLen; j++) {
					// 单元格排序标志, 默认无排序状态
					cellSortFlags[j][i] = -1;
				}
			}
			
			TableModel startTable = new TableModel(this);

			// On page 1 the new rows replace the table; for example, 20 rows give a rowCount of
			// 20.
			if(requestPageNo == 1){//第一次查询或重新查询
				startTable.rowCount = singlebuysellLen;
				startTable.values = strings;
				startTable.cellFlags = cellSortFlags;
			}else{//加载更多
	
				// On later pages the new rows go after the current model's rows: 20 existing plus
				// 15 new give a rowCount of 35 and a 35-row values array. If the old model's
				// arrays are null, only the new rows are used.
				startTable.rowCount = model.rowCount + singlebuysellLen;
				startTable.values = model.values != null ? unite(model.values, strings)
						: strings;
				startTable.cellFlags = model.cellFlags != null ? uniteInt(model.cellFlags,
						cellSortFlags) : cellSortFlags;
			}

			startTable.columnCount = columnLen;
			startTable.headers = head;
			
			// itemCount equals rowCount and startRow is 0, so the adapter is given every row
			// loaded so far.
			startTable.itemCount = startTable.rowCount;
			startTable.startRow = 0;
			// The adapter and the model field are both switched to the same new table before the
			// runnable is posted.
			simpleListAdapter.setModel(startTable);
			model = startTable;
			handler.post(new JfExchangeRunnable(this, startTable));
			// Posts a JfExchangeNoRecordToast when the page has no rows or its first row has no
			// columns.
			if (singlebuysellLen == 0 || columnLen == 0) {
				post(new JfExchangeNoRecordToast(this));
			}
		}
	}
	public static int[] getColumnSortFlags(JfExchange jfExchange) {
		return jfExchange.columnSortFlags;
	}
/** 联合合并二维字符串数组 **/
	public static String[][] unite(String[][] f, String[][] s) {
		// Builds a new outer array with f's rows followed by s's rows; only row references are
		// moved, so the inner arrays are shared rather than copied. For example, 2 rows and 3 rows
		// give a 5-row array.
		String[][] stringArray = new String[][] {};
		List<String[]> list = new ArrayList<String[]>();
		list.addAll(Arrays.asList(f));
		list.addAll(Arrays.asList(s));
		stringArray = list.toArray(stringArray);
		return stringArray;
	}

	/** 联合合并二维整型数组 **/
	public static int[][] uniteInt(int[][] f, int[][] s) {
		// The same row concatenation as unite, applied to int rows.
		int[][] intArray = new int[][] {};
		List<int[]> list = new ArrayList<int[]>();
		list.addAll(Arrays.asList(f));
		list.addAll(Arrays.asList(s));
		intArray = list.toArray(intArray);
		return intArray;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a fling whose last visible position is the final item requests the next page.
		// pageNo++ moves the counter past that page before the reply arrives. A slow drag to the
		// end does not load more.
		this.scrollState = scrollState;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 滚动到底部时查询下一页
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !"".equals(WebServiceHelper.getInstance(getContext()).getUserId())) {
				queryExchangeRecords(pageNo++, PAGESIZE_DEFAULT, startDate, endDate);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	private void initViews() {
		// Must run before any query reply arrives, because handleData and showRecords use the
		// model and adapter created here. The header is made non-sortable and given the handler,
		// and the notice and loading strings are read from resources.
		model = new TableModel(this);
		simpleListAdapter = new ListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);

		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);

		setBackgroundColor(ThemeUtil.getThemeColor(getContext(),
				R.color.global_bg));
		((Date2Select)findViewById(R.id.date2_select)).registerOnLoginLister(this);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void lock() {
		
	}
}
