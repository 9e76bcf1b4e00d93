/*
 * Shows the user's points history as a draggable, non-sortable table, fetched page by page for a
 * chosen date range. The date selector registered in initViews leads to chaxunClick, which resets
 * paging and calls requestPage; requestPage sends the query through WebServiceHelper with what 2
 * and the page number as its flag. handleData turns the reply into header names and row arrays and
 * passes them to refreshTable. refreshTable either replaces or extends the table model and decides
 * hasMore. A fling that reaches the last row requests the next page while hasMore is set.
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
import com.evtanix.optimize.TableRefreshTask;
import com.evtanix.optimize.JfHistoryNoRecordToast;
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

public class JfHistory 
extends ColumnDragableTableWeiTuo
implements AdapterView.OnItemClickListener, IHandleData, QueryListener, ComponentLifecycle2{

	/**
	 * Rows requested per page by both chaxunClick and the scroll handler; refreshTable's hasMore
	 * test compares the server count with the rows gathered from these pages.
	 */
	public static final int PAGESIZE_DEFAULT = 20;
	
	/**
	 * Per-column state, rebuilt by refreshTable with one -1 entry per column of the latest page.
	 */
	private int[] columnStates;
	/**
	 * Number of the next page to request; chaxunClick resets it to 1 and every request
	 * post-increments it, so after the first query it holds 2.
	 */
	private int pageIndex = 1;
	/**
	 * Dates of the last query, kept so the scroll handler can fetch later pages of the same range.
	 */
	private String queryStartDate;
	private String queryEndDate;
	/**
	 * Cleared once the rows shown reach the server's count, or when the server reports no records;
	 * the scroll handler only asks for more pages while it is true.
	 */
	private boolean hasMore = true;
	
	public JfHistory(Context context) {
		this(context, null);
		
	}
		
	public JfHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * initViews looks up inflated children, so it runs here rather than in the constructor.
	 */
	@Override
	public void onPageFinishInflate() {
		initViews();
	}
	
	/**
	 * Builds the named parameters (user id, both dates, page number, page size) and matching batch
	 * options, then queries with what 2. The page number goes in as the flag argument, and
	 * handleData reads its flag as the refresh mode, where 1 means a fresh table.
	 */
	private void requestPage(int pageno, int pageSize, String sjrq, String sjrq1){
		ArrayList<LbParameter> parameters = new ArrayList<LbParameter>();
		
		LbParameter sjqd = new LbParameter();
		sjqd.setName("SJ");
		String userID = WebServiceHelper.getInstance(getContext()).getUserId();
		sjqd.setValue(userID);
		parameters.add(sjqd);
		
		LbParameter sjqd1 = new LbParameter();
		sjqd1.setName("KSRQ");
		sjqd1.setValue(sjrq);
		parameters.add(sjqd1);
		
		LbParameter sjqd2 = new LbParameter();
		sjqd2.setName("JSRQ");
		sjqd2.setValue(sjrq1);
		parameters.add(sjqd2);
		
		LbParameter sjqd3 = new LbParameter();
		sjqd3.setName("pageNo");
		sjqd3.setValue(Integer.toString(pageno));
		parameters.add(sjqd3);
		
		LbParameter sjqd4 = new LbParameter();
		sjqd4.setName("pageSize");
		sjqd4.setValue(Integer.toString(pageSize));
		parameters.add(sjqd4);
		
		QueryOption queryOption = new QueryOption();
		queryOption.setBatchNo(pageno);
		queryOption.setBatchSize(pageSize);
		queryOption.setOrderBy("a");
		queryOption.setQueryCount(false);
		queryOption.setQueryId("a");

		WebServiceHelper.getInstance(getContext()).queryObjects(this, 2, Integer.valueOf(pageno), "WSCX_KHJF_JFMXCX", parameters, "", queryOption);
	}
	
	/**
	 * temp is the server's total row count. recordRows must hold at least one row because the column
	 * count is read from its first row; handleData only calls this method when it has rows.
	 */
	private void refreshTable(int temp, String[] head2, String[][] recordRows, int flag2){
		
		int rowCount = recordRows.length;
		int columnCount = recordRows[0].length;
		
		if(rowCount < 0){
			return;
		}
		
		// Every column state and every cell flag of the new page starts at -1; when appending, the
		// flags of rows already shown are kept.
		columnStates = new int[columnCount];
		int[][] modelf = new int[rowCount][columnCount];
		
		for(int i = 0; i < columnCount; i++){
			columnStates[i] = -1;
			for(int j = 0; j < rowCount; j++){
				modelf[j][i] = -1;
			}
		}
		
		TableModel model2 = new TableModel(this);

		// 设置模型数据
		if(flag2 == 1){
			model2.rowCount=rowCount;
			model2.values=recordRows;
			model2.cellFlags=modelf;
		} else {
			// Appending keeps the old rows and adds this page after them, e.g. 20 shown plus 5 new
			// gives rowCount 25 and a 25-row values array built by unite.
			model2.rowCount=this.model.rowCount+rowCount;
			if(this.model.values==null){
				model2.values = recordRows;
			}else{
				model2.values = JfHistory.unite(this.model.values, recordRows);
			}
			if(this.model.cellFlags==null){
				model2.cellFlags = modelf;
			}else{
				model2.cellFlags = JfHistory.uniteInt(this.model.cellFlags, modelf);
			}
		}
		model2.columnCount=columnCount;
		model2.headers=head2;
		// 添加totalCount
		model2.totalCount = model2.rowCount;
		model2.startRow=0;

		// The adapter and this.model switch to the new model before the refresh is posted, so the
		// next appended page builds on these rows.
		simpleListAdapter.setModel(model2);
		this.model = model2;
		
		// temp is the server's total; with 45 records, two pages give 40 rows and hasMore stays
		// true, while the third page brings 45 and clears it.
		if (temp <= model2.totalCount){
			hasMore = false;
		}else{
			hasMore= true;
		}
		// The redraw runs as a task on the handler, with flag2 passed on as the refresh mode.
		handler.post(new TableRefreshTask(this, model2, flag2));
		
		// 空白提示
		if (rowCount == 0 || columnCount == 0) {

			post(new JfHistoryNoRecordToast(this));  
		}
	}
	
	//两个二维字符串数组合并
	public static String[][] unite(String[][] a,String[][] b){
		// The empty array only tells toArray the element type; a correctly sized array is
		// allocated from it.
		String[][] temp=new String[0][];
		List<String[]> list=new ArrayList<String[]>();
		list.addAll(Arrays.asList(a));
		list.addAll(Arrays.asList(b));
		return list.toArray(temp);
	}
	//两个二维int数组合并
	public static int[][] uniteInt(int[][] a,int[][] b){
		int[][] temp=new int[0][];
		List<int[]> list=new ArrayList<int[]>();
		list.addAll(Arrays.asList(a));
		list.addAll(Arrays.asList(b));
		return list.toArray(temp);
	}
	
	
	
	/**
	 * Creates an empty model and adapter, routes the list's scroll, click and drag-touch callbacks
	 * to this view, turns off header sorting, loads the notice and loading strings, and registers
	 * this view as the date selector's listener.
	 */
	private void initViews()
	{
		model=new TableModel(this);
		simpleListAdapter=new ListAdapter(this);
		
		listview=(ColumnDragableListView)findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		
		header=(DragableListViewItemExtWeiTuo)findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(handler);
		toast=getResources().getString(R.string.list_notice);
		loading=getResources().getString(R.string.list_loading);
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		Date2Select date2=(Date2Select) findViewById(R.id.date2_select);
		date2.registerOnLoginLister(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState=scrollState;
		
		// 滚动到底部时加载下一页
		if ( scrollState== AbsListView.OnScrollListener.SCROLL_STATE_FLING ){
			if (view.getLastVisiblePosition() == view.getCount()-1){
				if ( hasMore ){
					if ( !"".equals(WebServiceHelper.getInstance(this.getContext()).getUserId()) ){
						/** 获取服务器的数据 */
						requestPage(pageIndex++, PAGESIZE_DEFAULT, queryStartDate, queryEndDate);
					}
				}
			}
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParam paramO) {
	}

	@Override
	public void handleFailure() {

	}

	@Override
	public void handleData(SoapObject wsdata, int what, Object flag) {
		// A null reply shows a generic error toast; only what 2 is handled, and a result other
		// than "1" shows the server's message.
		if (wsdata != null) {	
			Logger.debug("TAG", "handleData" + wsdata.hasProperty("result"));
			switch (what) {
				case 2: {
					if (wsdata.hasProperty("result")&&"1".equals(wsdata.getProperty("result").toString())){
						
						Logger.debug("TAG", "flag jfhistory" + what);
						Logger.debug("TAG", "refreshTableItems extra.toString() jfhistory" + flag.toString());
						
						// 表头
						SoapObject head = (SoapObject) wsdata.getProperty("metaData");
						// Header names come from every metaData property except the last, each
						// taken from the first property of that entry.
						String[] headNames = new String[head.getPropertyCount()-1];
						for(int i = 0; i < head.getPropertyCount()-1; i++){
							headNames[i] = ((SoapObject)head.getProperty(i)).getProperty(0).toString();
							Logger.debug("TAG", "head[" + i + "]---" + headNames[i]);
						}
		
						// 表体
						Logger.debug("TAG", "WS_JFDH_DHMXCX---" + wsdata.hasProperty("count"));
						if (wsdata.hasProperty("count")) {
							int countAll = Integer.parseInt(wsdata.getProperty("count").toString());
						    Log.e("TAG", "WS_JFDH_DHMXCX--countAll-" + countAll);
							if (countAll > 0) {
								// Row entries start at property 6 of the reply, so every later
								// property is a row; with 26 properties countTemp is 20.
								int countTemp = wsdata.getPropertyCount() - 6;
								if( countTemp > 0 ){
									String[][] recordRows = new String[countTemp][headNames.length];
									for (int i = 0; i < countTemp; i++) {
										SoapObject rowData = (SoapObject)wsdata.getProperty(i+6);
										
										Logger.debug("TAG", "WS_JFDH_DHMXCX---" + rowData.getPropertyCount() +"head.length"+headNames.length);
										// Values start at the row's second property; a row whose
										// field count is not the header count plus one is left
										// with null cells.
										if (rowData.getPropertyCount() - 1 == headNames.length) {
											for (int j = 0; j<headNames.length; j++) {
												recordRows[i][j] = rowData.getProperty(j + 1).toString();
												Log.e("TAG", "strings[" + i + "][" + j + "]---" + recordRows[i][j]);
											}
										}
										Logger.debug("TAG", "\n");
									}
									
									// The flag is parsed as an int, so a non-numeric flag throws
									// NumberFormatException here.
									refreshTable(countAll, headNames, recordRows, Integer.parseInt(flag.toString()));
								}
								
							}else{
								// A count of zero or less shows an empty table that keeps the
								// header names, stops paging and shows a not-found toast.
								TableModel emptyModel = new TableModel(this);
								emptyModel.columnCount = headNames.length;
								emptyModel.headers = headNames;
								emptyModel.values = new String[0][];
								emptyModel.cellFlags = new int[0][];
								simpleListAdapter.setModel(emptyModel);
								this.model = emptyModel;
								hasMore = false;
								handler.post(new TableRefreshTask(this, emptyModel, 1));
								Toast.makeText(getContext(), "没查询到该记录", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(getContext(), wsdata.getProperty("message").toString(), Toast.LENGTH_LONG).show();
					}
				}
				break;
				default:break;
			}	
		} else {
			Toast.makeText(getContext(), "请求数据异常", Toast.LENGTH_SHORT).show();
		}	
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onRemove() {
		
	}
	
	public int OnNotifyProcess(String message) {
		
		return 0;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void chaxunClick(String sjrq, String sjrq1) {
		// A new query always starts at page 1 and, through flag 1, replaces the table; with an
		// empty user id nothing is requested.
		pageIndex = 1;
		queryStartDate  = sjrq;
		queryEndDate = sjrq1;
		if ( !"".equals(WebServiceHelper.getInstance(this.getContext()).getUserId()) ){
			/** 获取服务器的数据 */
			requestPage(pageIndex++, PAGESIZE_DEFAULT, queryStartDate, queryEndDate);
		}
	}
}
