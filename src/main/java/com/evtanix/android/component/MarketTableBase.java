/*
 * A paged market list. request() asks for a window of rows around what is visible, receive() turns
 * the response columns into a TableModel, and the adapter draws rows from that model, with
 * placeholders for rows outside it. When scrolling stops outside the loaded window a new request
 * is sent, so data arrives window by window. Subclasses supply the frame and page ids, the third
 * and other column ids and the request text, and they may reformat values. A long press records
 * the row, and the context menu built from it adds or deletes that stock in the user's list.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableModel;

/**
 * 港股、美股、开放式基金等市场列表的基类：每行显示名称/代码、第二列（现价或净值）、第三列和其它列，
 * 按可见区域分页请求(frameId, pageId)，行点击由子类处理。
 */
public abstract class MarketTableBase extends ListView implements ComponentLifecycle2, ComponentHost,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Fewest rows asked for in one request.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Extra rows asked for beyond each edge of the visible range, so short scrolls stay inside the
	 * loaded window.
	 */
	private static final int OFFSET = 8;
	/**
	 * Menu item ids; handleMenuItem tells add and delete apart by these values.
	 */
	private static final int MENU_ADD = 6000;
	private static final int MENU_DELETE = 6019;

	/** 当前数据窗口 */
	protected final TableHolder tableModel = new TableHolder();
	/**
	 * Created on the constructing thread, normally the UI thread, so posting to it moves the model
	 * swap in receive() onto that thread.
	 */
	private final Handler handler = new Handler();
	private final RowAdapter adapter = new RowAdapter();
	/**
	 * Adapter position of the last long-pressed row; -1 until the first long press.
	 */
	private int longClickRow = -1;

	public MarketTableBase(Context context) {
		super(context);
		init();
	}

	public MarketTableBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarketTableBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnScrollListener(this);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long click unconsumed, so the list goes on to show
				// the context menu, which reads this row.
				longClickRow = position;
				return false;
			}
		});
	}

	/** 数据窗口的持有者 */
	public static class TableHolder {
		/**
		 * Replaced whole and never changed in place; volatile so reads from other threads see the
		 * newest model.
		 */
		private volatile TableModel data;

		public TableModel getTableData() {
			return data;
		}
	}

	protected abstract int getFrameId();

	protected abstract int getPageId();

	/**
	 * Column id of the stock code, also used as the key for add and delete requests.
	 */
	protected int getCodeDef() {
		return 4;
	}

	protected int getFirstLineDef() {
		return 55;
	}

	protected int getSecondLineDef() {
		return 10;
	}

	protected abstract int getThirdLineDef();

	protected abstract int getOtherLineDef();

	/** 请求文本：行数、起始行和市场请求控制 */
	protected abstract void buildRequest(StringBuilder builder, int start, int count);

	/** 显示前的格式化，默认原样 */
	protected String formatItemValue(String value, int lineDef) {
		return value;
	}

	/** 长按菜单：加入或删除自选 */
	protected void handleMenuItem(MenuItem item) {
		TableModel data = tableModel.getTableData();
		// A row outside the loaded window has no values, so the action is dropped. With startRow
		// 40 and rowCount 30, rows 40 to 69 qualify.
		if (data == null || longClickRow < data.startRow || longClickRow >= data.startRow + data.rowCount) {
			return;
		}
		// Model rows count from the start of the window: list row 45 with startRow 40 reads model
		// row 5.
		String code = data.getValue(longClickRow - data.startRow, getCodeDef());
		String name = data.getValue(longClickRow - data.startRow, getFirstLineDef());
		if (item.getItemId() == MENU_ADD) {
			AppHolder.requestAddStock(getFrameId(), getInstanceId(), code, name);
		} else if (item.getItemId() == MENU_DELETE) {
			// Delete sends only the code as text.
			AppHolder.sendTextRequest(getFrameId(), getInstanceId(), code);
		}
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		TableModel data = tableModel.getTableData();
		if (data == null || longClickRow < data.startRow || longClickRow >= data.startRow + data.rowCount) {
			return;
		}
		String code = data.getValue(longClickRow - data.startRow, getCodeDef());
		menu.setHeaderTitle(data.getValue(longClickRow - data.startRow, getFirstLineDef()));
		// Whether the code is already in the list decides both the item id and its title, so the
		// menu offers exactly one action.
		boolean self = AppHolder.isInStockList(code);
		MenuItem item = menu.add(Menu.NONE, self ? MENU_DELETE : MENU_ADD, Menu.NONE,
				self ? "\u5220\u9664\u81ea\u9009" : "\u52a0\u5165\u81ea\u9009");
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				handleMenuItem(menuItem);
				return true;
			}
		});
	}

	/**
	 * Returns -1 instead of throwing when the view has no instance id, so callers always go on to
	 * send.
	 */
	protected final int getInstanceId() {
		try {
			return FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public void request() {
		// Before layout the positions can be -1; clamping keeps start and count non-negative.
		int first = Math.max(getFirstVisiblePosition(), 0);
		int last = Math.max(getLastVisiblePosition(), first);
		int start = Math.max(first - OFFSET, 0);
		// Example: visible rows 50 to 60 give start 42 and count max(10 + 16, 20) = 26, so rows 42
		// to 67 are asked for.
		int count = Math.max(last - first + 2 * OFFSET, PAGE_SIZE);
		StringBuilder text = new StringBuilder();
		buildRequest(text, start, count);
		AppHolder.sendRequestWithParam(getFrameId(), getPageId(), getInstanceId(), text.toString());
	}

	@Override
	public void receive(ComponentEvent2 event) {
		if (!(event instanceof ConnectionEvent)) {
			return;
		}
		ConnectionEvent conn = (ConnectionEvent) event;
		// This order fixes the model's columns: 0 code, 1 name, 2 second, 3 third, 4 other.
		// getView relies on it.
		int[] ids = { getCodeDef(), getFirstLineDef(), getSecondLineDef(), getThirdLineDef(), getOtherLineDef() };
		int rows = conn.getRowCount();
		String[][] values = new String[rows][ids.length];
		int[][] colors = new int[rows][ids.length];
		for (int c = 0; c < ids.length; c++) {
			String[] col = conn.getData(ids[c]);
			int[] colColors = conn.getDataColor(ids[c]);
			// If a column is absent or shorter than the row count, its remaining cells keep null
			// and colour 0.
			for (int r = 0; col != null && r < rows && r < col.length; r++) {
				values[r][c] = col[r] == null ? null : formatItemValue(col[r], ids[c]);
				colors[r][c] = colColors != null && r < colColors.length ? colColors[r] : 0;
			}
		}
		final TableModel model = new TableModel(this, getPageId(), ids, null);
		model.values = values;
		model.colors = colors;
		model.rowCount = rows;
		model.totalCount = conn.getTotalCount();
		// itemCount never falls below the number of rows just received.
		model.itemCount = Math.max(conn.getTotalCount(), rows);
		Object start = conn.getValue(34055);
		// The start row is read from key 34055 when that value is an Integer; otherwise the window
		// is taken to start at row 0.
		model.startRow = start instanceof Integer ? (Integer) start : 0;
		// The model is filled before the handoff and only swapped in on the handler's thread, so
		// the adapter never sees a half-built model.
		handler.post(new Runnable() {
			@Override
			public void run() {
				tableModel.data = model;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		TableModel data = tableModel.getTableData();
		// A request goes out only once scrolling stops with part of the visible range outside the
		// loaded window. Before the first response the data is null, and nothing is sent from
		// here.
		if (state == SCROLL_STATE_IDLE && data != null
				&& (getFirstVisiblePosition() < data.startRow
						|| getLastVisiblePosition() >= data.startRow + data.rowCount)) {
			request();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		FrameManager.release(this);
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	/** 一行：名称/代码、第二列、第三列、其它列 */
	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			TableModel data = tableModel.getTableData();
			// Long enough for the server's total and for the loaded window, so rows beyond the
			// window exist as placeholders.
			return data == null ? 0 : Math.max(data.itemCount, data.startRow + data.rowCount);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already has its four cells. A new row gets equal-width cells, with
			// the first one left-aligned and the rest centred.
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				for (int i = 0; i < 4; i++) {
					TextView cell = new TextView(getContext());
					cell.setGravity(i == 0 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
					row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				}
			}
			TableModel data = tableModel.getTableData();
			// -1 when there is no model, which sends every cell to the placeholder branch.
			int r = data == null ? -1 : position - data.startRow;
			for (int i = 0; i < 4; i++) {
				TextView cell = (TextView) row.getChildAt(i);
				if (r < 0 || r >= data.rowCount) {
					cell.setText(i == 0 ? "" : "--");
					continue;
				}
				// 第0列：名称+代码，其余列依次为第二、第三、其它列
				String text = i == 0 ? data.values[r][1] + "\n" + data.values[r][0] : data.values[r][i + 1];
				cell.setText(text);
				// The name cell always uses colour 0; the other cells use the server colour of
				// their column.
				cell.setTextColor(AppUtils.getColor(i == 0 ? 0 : data.colors[r][i + 1], getContext()));
			}
			return row;
		}
	}
}
