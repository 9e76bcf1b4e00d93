/*
 * Table page that requests a list of records from the server and shows it in a column-draggable
 * list. The page lifecycle drives it. onPageFinishInflate builds the model, adapter, header and
 * handler. request sends the query tagged with this page's instance id, and receive hands each
 * ConnectionEvent to uiHandler as UPDATE_TABLE_DATA. setTableStruct turns the event's per-column
 * arrays into row-by-row value and colour matrices, installs a fresh TableModel on the adapter,
 * posts the table refresh to mainHandler and posts a no-record notice when the table is empty.
 * onRemove releases the page from FrameManager.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.HxLcccTopClickListener;
import com.evtanix.optimize.HxLcccTableUpdater;
import com.evtanix.optimize.HxLcccNoRecordToast;
import com.evtanix.optimize.HxLcccHandler;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.DragableListAdapter;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HxLccc extends ColumnDragableTableWeiTuo implements AdapterView.OnItemClickListener, ComponentLifecycle2, ComponentHost {
	
	/**
	 * Assigned only in initViews, so receive depends on onPageFinishInflate having run first.
	 */
	private HxLcccHandler uiHandler;
	public static final int UPDATE_TABLE_DATA = 1;
	public static final int HANDLER_LOGIN_FIRST = 2;
	public LinearLayout middleLayout;
	public TextView totalValueText;
	/**
	 * Reset to all -1 on each table update, with one slot per data id.
	 */
	private int[] columnIndexes;
	
	private String[] titles = null;

	public boolean dataLoaded = false;

	public HxLccc(Context context) {
		this(context, null);
	}

	public HxLccc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void applyTableStruct(HxLccc lccc, ConnectionEvent connectionEvent) {
		lccc.setTableStruct(connectionEvent);
	}

	public static int[] getColumnIndexes(HxLccc lccc) {
		return lccc.columnIndexes;
	}
	
	@Override
	protected void checkVisibleRange() {
		// Before the first model is built, there is nothing to check.
		if(model == null) {
			return ;
		}
		super.checkVisibleRange();
		int start = listview.getFirstVisiblePosition();
		int end = listview.getLastVisiblePosition();
		// The model holds the rows from startRow up to, but not including, startRow + rowCount.
		// With startRow 0 and rowCount 20, a last visible position of 20, or a first visible
		// position below 0, falls outside it.
		int t1 = model.startRow;
		int t2 = model.startRow + model.rowCount;
		if (start < t1 || (end >= t2 && model.rowCount > 0)) {
			mBusy = true;
			this.setTableStruct(null);
        }
	}

	private void initViews() {
		// An empty model, in place before the adapter is created, so the adapter and
		// checkVisibleRange have one before any data arrives.
		model = new TableModel(this);
		simpleListAdapter = new DragableListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview_licai);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header_licai);
		// Sorting by tapping the header is turned off for this table.
		header.setSortable(false);
		header.setMhandler(mainHandler);
		uiHandler = new HxLcccHandler(this);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
		
		totalValueText = (TextView) findViewById(R.id.tv_value_licai);
		middleLayout = (LinearLayout) findViewById(R.id.middle_licai);
		findViewById(R.id.top_licai).setOnClickListener(new HxLcccTopClickListener(this));
		
		setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
	}
	
	public int OnNotifyProcess(String enter) {
		return 0;
	}

	@Override
	public void onItemClick(final AdapterView adpter, View view, int position,
			long id) {

	}
	
	@Override
	public void request() {
		// Sends the request with this page's instance id (-1 if there is none) and a
		// newline-separated parameter string holding two ctrlid/ctrlvalue pairs.
		AppHolder.sendRequestWithParam(3705, 21701, getInstanceId(), "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=0\nctrlid_1=36695\nctrlvalue_1=20");
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {

	}

	@Override
	public void receive(ComponentEvent2 event) {
		// Other event types are dropped. Connection data is handed to uiHandler, so the table work
		// runs on that handler's thread rather than the caller's.
		if (event instanceof ConnectionEvent) {
			ConnectionEvent connectionEvent = (ConnectionEvent) event;
			Message message = new Message();
			message.what = UPDATE_TABLE_DATA;
			message.obj = connectionEvent;
			uiHandler.sendMessage(message);
		}
		
	}

	@Override
	public void lock() {

		
	}

	@Override
	public void unlock() {
		
	}
	
	private int getInstanceId() {
		// Falls back to -1 when FrameManager cannot resolve an id, after printing the exception.
		int id = -1;
		try {
			id = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return id;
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
	public void onPageFinishInflate() {
		initViews();
	}

	@Override
	public void onRemove() {
		FrameManager.release(this);
		
	}
	
	private void setTableStruct(ConnectionEvent connectionEvent) {
		int rowCount = connectionEvent.getRowCount();
		int colCount = connectionEvent.getColumnCount();
		
		String[] titleStrs = connectionEvent.getTableHead();
		int[] valueIds = connectionEvent.getDataIds();

		// Without data ids, the previous model and columnIndexes stay as they were.
		if (valueIds == null) {
			return;
		}
		this.columnIndexes = new int[valueIds.length];
		for (int i = 0; i < valueIds.length; i++) {
			this.columnIndexes[i] = -1;
		}
		// A negative row count stops here: columnIndexes has been reset, but the model is not
		// replaced.
		if (rowCount < 0) {
			return;
		}
		int[][] colorIds = new int[rowCount][colCount];
		String[][] rowColumns = new String[rowCount][colCount];

		// Reads valueIds[i] for every column below colCount, so the event's id list must be at
		// least colCount long. Each values and colors array must hold at least rowCount entries.
		for (int i = 0; i < colCount; i++) {
			int id = valueIds[i];
			String[] values = connectionEvent.getData(id);
			int[] colors = connectionEvent.getDataColor(id);

			// A column missing values or colours is left as null and 0 in every row.
			if (values == null || colors == null) {
				continue;
			}
			// Transposes column-major data: a 3-row, 2-column event fills rowColumns[0..2][0] from
			// the first id's values and rowColumns[0..2][1] from the second's.
			for (int row = 0; row < rowCount; row++) {
				rowColumns[row][i] = values[row];
				colorIds[row][i] = colors[row];
			}
		}

		TableModel model = new TableModel(this);
		model.columnIds = valueIds; 
		model.rowCount = rowCount;
		model.columnCount = colCount;
		model.values = rowColumns;
		model.colors = colorIds;
		model.headers = titleStrs;
		model.itemCount = rowCount;
		// The new model always starts at row 0, with itemCount equal to rowCount.
		model.startRow = 0;

		simpleListAdapter.setModel(model);
		this.model = model;

		// The model is installed on the adapter and on this view before the updater is posted, so
		// the refresh sees the new data.
		mainHandler.post(new HxLcccTableUpdater(this, model));

		// An empty row or column count still installs the empty model, then posts the no-record
		// notice on this view's queue.
		if (rowCount == 0 || colCount == 0) {
			post(new HxLcccNoRecordToast(this));
		}
	}
}
