/*
 * Base for the trade tables: a LinearLayout holding a header and a ColumnDragableListView, which
 * also acts as the list's scroll, item-click and touch listener. When scrolling stops it calls
 * loadData, which by default chains to checkVisibleRange and then to checkPageRequest, an empty
 * hook for subclasses. mBusy and mLoadPending keep a settle that happens while mBusy is set from
 * being lost; that load runs when the next message reaches dataSetChanged. All five handler fields
 * point at the same main-looper handler, so any message sent to them ends in dataSetChanged.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.optimize.DragableListViewTouchListener;
import com.evtanix.optimize.ListAdapter;
import com.evtanix.optimize.TableModel;

/**
 * Table of the trade pages: a header row over a ColumnDragableListView. The model holds a window of
 * the rows (from model.startRow); when the list settles, loadData, then checkVisibleRange, then
 * checkPageRequest run, and subclasses override the one they use to fetch the rows that came into
 * view. Messages to the handler (header taps, posted updates) end in dataSetChanged.
 */
public class ColumnDragableTableWeiTuo extends LinearLayout implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, DragableListViewTouchListener {

	public ColumnDragableListView listview;
	public DragableListViewItemExtWeiTuo header;
	public ListAdapter simpleListAdapter;
	public TableModel model;
	/** one handler on the UI thread, known to the subclasses under these names */
	public Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what, is handled the same way.
			dataSetChanged(msg);
		}
	};
	public Handler handler = uiHandler;
	public Handler mainHandler = uiHandler;
	public Handler tableHandler = uiHandler;
	public Handler sortHandler = uiHandler;
	/** set while a request for rows is out */
	public boolean mBusy = false;
	/** text of the rows not loaded yet, and of the empty notice */
	public String loading = "";
	public String toast = "";
	protected int scrollState = SCROLL_STATE_IDLE;
	/** set when the list settled while a request was out */
	private boolean mLoadPending = false;

	public ColumnDragableTableWeiTuo(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ColumnDragableTableWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Runs when the list settles. */
	protected void loadData() {
		checkVisibleRange();
	}

	protected void checkVisibleRange() {
		checkPageRequest();
	}

	protected void checkPageRequest() {
	}

	/** A new model or a header message arrived: the rows are drawn again and the wait ends. */
	public void dataSetChanged(Message msg) {
		// Any message ends the wait, so a load deferred by onScrollStateChanged can run below.
		mBusy = false;
		if (simpleListAdapter != null) {
			simpleListAdapter.notifyDataSetChanged();
		}
		// A deferred load runs only if the list is idle now; a scroll still in progress leaves it
		// pending, and the next idle state change loads if not busy.
		if (mLoadPending && scrollState == SCROLL_STATE_IDLE) {
			mLoadPending = false;
			loadData();
		}
	}

	/** Whether the columns can move sideways. */
	public boolean isCanScrollAble() {
		// False without a header.
		return header != null && header.isCanScrollAble();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored so dataSetChanged can tell whether the list is idle.
		this.scrollState = scrollState;
		// Idle and not busy loads now; idle while busy only marks the load as pending; a non-idle
		// state leaves the flag as it was.
		if (scrollState == SCROLL_STATE_IDLE && !mBusy) {
			mLoadPending = false;
			loadData();
		} else if (scrollState == SCROLL_STATE_IDLE) {
			mLoadPending = true;
		}
	}

	@Override
	public void onTouch(MotionEvent ev) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listview != null && header != null) {
			// Handing the header to the list here, once both are set, makes the header follow the
			// column offset.
			listview.setListHeader(header);
		}
	}
}
