/*
 * Adds scroll-direction tracking and a stock context menu to a plain ListView. Each time scrolling
 * stops, onScrollStateChanged records whether the first visible row moved down or up and then
 * calls loadVisibleRows, which subclasses fill in. A long press stores the row position in
 * showContextMenuForChild; onCreateContextMenu and onMenuItem then read that same position through
 * getCellValue and getCellName. The base class returns null codes, so its menu always stays empty
 * until a subclass supplies them.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockRecord;

/**
 * 简单行情列表：滚动停下后按滚动方向补取可见区域的数据(loadVisibleRows)，长按菜单加/删自选、买入、卖出。
 */
public class SimpleTable extends ListView implements AbsListView.OnScrollListener {

	/** 0：第一次加载，1：向下滚动，2：向上滚动 */
	protected int scrollDirection = 0;
	/**
	 * First visible position at the previous stop, compared with the new one to set
	 * scrollDirection.
	 */
	private int lastFirst = 0;
	/**
	 * Row of the open context menu; -1 before any long press.
	 */
	private int menuPosition = -1;

	public SimpleTable(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public SimpleTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public SimpleTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	/** 行的股票代码 */
	protected String getCellValue(int rowIndex) {
		return null;
	}

	/** 行的股票名称 */
	protected String getCellName(int rowIndex) {
		return null;
	}

	/** 滚动停下后调用，子类按需请求 */
	protected void loadVisibleRows() {
	}

	/** 按当前行删去不适用的菜单项；行没有代码时返回false，不弹菜单 */
	protected boolean prepareContextMenu(ContextMenu menu) {
		// The default removes nothing and only checks that the row has a code.
		return getCellValue(menuPosition) != null;
	}

	protected void addSelfStock(String code, String name) {
	}

	protected void deleteSelfStock(String code) {
	}

	/** 菜单项：6000加自选，6019删自选，6029买入，6030卖出 */
	protected void onMenuItem(MenuItem item) {
		String code = getCellValue(menuPosition);
		String name = getCellName(menuPosition);
		// A row without a code does nothing, even if a menu item was somehow shown.
		if (code == null) {
			return;
		}
		switch (item.getItemId()) {
		case 6000:
			addSelfStock(code, name);
			break;
		case 6019:
			deleteSelfStock(code);
			break;
		case 6029:
		case 6030:
			// Buying or selling goes straight to the trade frame 2607 only when settings exist and
			// report a login.
			ComponentContainer settings = AppHolder.getUserSettings();
			if (settings != null && settings.isLogin()) {
				RequestMessage trade = new RequestMessage(0, 2607);
				StockRecord record = new StockRecord(name, code);
				// 6029 selects frame 2682; every other id reaching here (6030) selects 2604.
				record.setFrameIds(2607, item.getItemId() == 6029 ? 2682 : 2604);
				trade.setParam(new RuntimeParam(21, record));
				AppHolder.dispatchAction(trade);
			} else {
				// Without a login the direction and stock are stored in the settings before
				// request 2602 is sent; when settings are null only the request goes out.
				if (settings != null) {
					settings.setBuyDirection(item.getItemId() == 6029);
					settings.setStockInfo(new StockInfo2(name, code));
				}
				AppHolder.dispatchAction(new RequestMessage(1, 2602));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean showContextMenuForChild(android.view.View originalView) {
		// Recorded before super builds the menu, because onCreateContextMenu and the item clicks
		// both read menuPosition.
		menuPosition = getPositionForView(originalView);
		return super.showContextMenuForChild(originalView);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		// ids and titles pair by index and must stay the same length.
		int[] ids = { 6000, 6019, 6029, 6030 };
		String[] titles = { "\u52a0\u5165\u81ea\u9009", "\u5220\u9664\u81ea\u9009", "\u4e70\u5165", "\u5356\u51fa" };
		for (int i = 0; i < ids.length; i++) {
			menu.add(Menu.NONE, ids[i], Menu.NONE, titles[i]).setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							onMenuItem(item);
							return true;
						}
					});
		}
		// Every item is added first, then the subclass may remove some; a false answer empties the
		// whole menu.
		if (!prepareContextMenu(menu)) {
			menu.clear();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			int first = getFirstVisiblePosition();
			// With lastFirst 10, stopping at 14 gives 1 and stopping at 6 gives 2; stopping at 10
			// keeps the previous direction, so the first stop stays 0.
			scrollDirection = first > lastFirst ? 1 : (first < lastFirst ? 2 : scrollDirection);
			lastFirst = first;
			loadVisibleRows();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
