/*
 * Paged table component that asks the server for rows and shows them in a column-draggable list.
 * requestRefresh picks the frame and page ids and the request template, then sends the first page.
 * receive turns each ConnectionEvent into a TableModel and hands it to the adapter and a UI task.
 * loadData requests a new window when scrolling leaves the loaded rows. FRAMEID and PAGEID are
 * static, so every instance sends to the ids set by the latest requestRefresh.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ListRefreshTask;
import com.evtanix.optimize.ListModelUpdateTask;
import com.evtanix.optimize.ListDialogTask;
import com.evtanix.optimize.ListItemClickListener;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.ListAdapter;
import com.evtanix.optimize.UserInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class ListBase extends ColumnDragableTableWeiTuo implements ComponentLifecycle2, ComponentHost {

	public static int FRAMEID;

	public static int PAGEID;

	/**
	 * Has two %s slots, filled with the row offset and then the page size.
	 */
	public static final String REQUEST_STRING_BASIC = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

	private String[] titles = null;

	private int requestCount = 0;

	private int[] columnKeys;

	/**
	 * requestRefresh may append caller text to the template; requestPage and getRequestText fill
	 * the same two slots.
	 */
	private String requestFormat = REQUEST_STRING_BASIC;

	private int[] rowIndexes;

	public ListBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListBase(Context context) {
		super(context);
	}

	private void requestPage(int offset, int pageSize) {
		if (offset < 0) {
			offset = 0;
		}
		// Negative values fall back to offset 0 and page size 20. For example, requestPage(-5, -1)
		// sends offset 0 and size 20.
		if (pageSize < 0) {
			pageSize = 20;
		}

		String requestMsg = String.format(requestFormat, offset, pageSize);

		AppHolder.sendRequestWithParam(FRAMEID, PAGEID, this.getInstanceid(), requestMsg);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// records 3304: the trade page passes its page id ("3301" buy, "3302" sell)
		if (param != null && param.getType() == 0 && param.getValue() != null) {
			// Integer.parseInt throws NumberFormatException if the value text is not a whole
			// number.
			requestRefresh(3304, Integer.parseInt(param.getValue().toString()), 0, null);
		}
	}

	public static int[] getRowIndexes(ListBase gupiaoTaBlankActivity) {
		return gupiaoTaBlankActivity.rowIndexes;
	}

	public static int getRequestCount(ListBase gupiaoTaBlankActivity) {
		return gupiaoTaBlankActivity.requestCount;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		simpleListAdapter = new ListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		// The scroll listener is set twice with the same object, which has the same effect as
		// setting it once.
		listview.setOnScrollListener(this);

		listview.setDragableListViewTouchListener(this);
		listview.setOnItemClickListener(new ListItemClickListener(this));
		listview.setOnScrollListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(uiHandler);
	}

	public static int[] getColumnKeys(ListBase gupiaoTaBlankActivity) {
		return gupiaoTaBlankActivity.columnKeys;
	}

	public static String[] getTitles(ListBase gupiaoTaBlankActivity) {
		return gupiaoTaBlankActivity.titles;
	}

	private int getInstanceid() {
		int instanceId = -1;
		try {
			// Returns -1 when the frame manager cannot identify this view; the request is still
			// sent with that id.
			instanceId = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	private String getRequestText() {
		int offset, pageSize;
		// With no rows yet, it asks for the first 100 rows.
		if (model == null || model.rowCount <= 0) {
			offset = 0;
			pageSize = 100;
		} else {
			int firstVisiblePosition = listview.getFirstVisiblePosition();
			int lastVisiblePosition = listview.getLastVisiblePosition();

			// The window covers the visible rows plus 20 rows of margin on each side, capped at
			// 100. For example, visible rows 30 to 45 give offset 10 and size min(55, 100) = 55.
			offset = Math.max(firstVisiblePosition - 20, 0);
			pageSize = Math.min(lastVisiblePosition - firstVisiblePosition + 40, 100);

		}

		UserInfo info = ((HexinApplication) getContext().getApplicationContext()).getUserInfo();
		// A startRow stored in the app's UserInfo replaces the computed offset but keeps the
		// computed page size.
		if (info != null && info.startRow != -1) {
			offset = info.startRow;
		}

		return String.format(requestFormat, offset, pageSize);
	}

	@Override
	protected void loadData() {

		if (model == null) {
			return;
		}
		super.loadData();
		// 可见区域超出已加载的数据范围时重新请求
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		int lastVisiblePosition = listview.getLastVisiblePosition();
		int offset = model.startRow;
		// The && binds tighter than ||. A refetch happens when the first visible row is before the
		// loaded start, or when the last visible row is past the loaded end and rows exist. For
		// example, startRow 0 and rowCount 50 with row 50 visible triggers it.
		if (firstVisiblePosition < offset || lastVisiblePosition >= (model.rowCount + offset) && model.rowCount > 0) {
			mBusy = true;
			AppHolder.sendRequestWithParam(FRAMEID, PAGEID, this.getInstanceid(), getRequestText());
		}
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		FrameManager.release(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void receive(ComponentEvent2 evt) {
		if (evt instanceof ConnectionEvent) {
			ConnectionEvent data = (ConnectionEvent) evt;

			int allCount = data.getRowCount();
			int count = data.getTotalCount();

			String[] title = data.getTableHead();

			int[] rowIndexes = data.getDataIds();
			// Without column ids, the response is dropped and the previous rowIndexes are kept.
			if (rowIndexes == null) {
				return;
			}

			// Each entry is reset to -1 before the row count is checked, so a negative count
			// leaves only the -1 markers.
			this.rowIndexes = new int[rowIndexes.length];

			for (int i = 0; i < rowIndexes.length; i++) {
				this.rowIndexes[i] = -1;
			}

			if (allCount < 0) {
				return;
			}

			int[][] numeric = new int[allCount][rowIndexes.length];
			String[][] textValues = new String[allCount][rowIndexes.length];

			for (int i = 0, k = rowIndexes.length; i < k; ++i) {
				int id = rowIndexes[i];
				String[] text = data.getData(id);
				int[] val = data.getDataColor(id);

				// A column whose text or colour array is missing stays null in textValues and 0 in
				// numeric. Otherwise each array must hold at least allCount entries.
				if (text != null && val != null) {
					for (int j = 0; j < allCount; ++j) {
						textValues[j][i] = text[j];
						numeric[j][i] = val[j];
					}
				}
			}

			TableModel model = new TableModel(this);
			model.columnIds = rowIndexes;
			model.rowCount = allCount;
			model.totalCount = count;
			model.values = textValues;
			model.colors = numeric;
			model.headers = title;
			model.itemCount = allCount;
			model.startRow = 0;

			// The value is read only when the type bits under mask 0x7000 equal 0x2000. For
			// example, type 0x2005 & 0x7000 = 0x2000 passes.
			if ((data.getDataType(34056) & 0x7000) == 0x2000) {
				Object rows = data.getValue(34056);
				model.itemCount = rows != null ? (Integer) rows : 0;
			}
			// A missing or zero item count posts ListRefreshTask. This happens before startRow is
			// read, but the task runs later on the UI thread.
			if (model.itemCount == -1 || model.itemCount == 0) {
				post(new ListRefreshTask(this));
			}
			if ((data.getDataType(34055) & 0x7000) == 0x2000) {
				Object rows = data.getValue(34055);
				model.startRow = rows != null ? (Integer) rows : 0;
			}

			simpleListAdapter.setModel(model);
			// The adapter and this.model get the new table before the UI task is posted, so
			// loadData sees the new startRow and rowCount.
			this.model = model;
			uiHandler.post(new ListModelUpdateTask(this, model, title));
		}

		if (evt instanceof DialogResponse) {
			DialogResponse info = (DialogResponse) evt;
			// Marked handled before the dialog is posted, because showDialog only queues
			// ListDialogTask.
			info.markHandled();
			showDialog(info.getTitle(), info.getContent());
		}
	}

	@Override
	public void request() {

	}

	public int OnNotifyProcess(String params) {
		return 0;
	}

	public void requestRefresh(int frameId, int pageId, int ctrlType, String ctrlValue) {
		// These are static fields, so changing them here redirects requests from every instance.
		this.FRAMEID = frameId;
		this.PAGEID = pageId;
		if (ctrlValue == null) {
			ctrlValue = "";
		}
		if (ctrlType == 0) {
			// Types 0, 1 and 2 choose the template prefix. Any other type keeps the previous
			// template, and ctrlValue is then not used.
			this.requestFormat = REQUEST_STRING_BASIC + ctrlValue;
		} else if (ctrlType == 1) {
			this.requestFormat = "ctrlcount=3\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s"
					+ ctrlValue;
		} else if (ctrlType == 2) {
			this.requestFormat = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s"
					+ ctrlValue;
		}
		// Each refresh starts again from row 0 with 20 rows.
		this.requestPage(0, 20);
	}

	public void showDialog(String title, String message) {
		post(new ListDialogTask(this, title, message));
	}

}
