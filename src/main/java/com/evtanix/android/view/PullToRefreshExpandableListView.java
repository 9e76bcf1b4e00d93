/*
 * Adapts the pulltorefresh library's list to the app's own PullRefreshListener. init, run from
 * every constructor, caches the list and its wrapper and installs one library OnRefreshListener2
 * that turns both pull directions into onRefresh calls. The listener must end each pull itself
 * with onRefreshComplete, unless none is set, in which case onRefresh ends it at once. A pull up
 * with loadMoreEnabled off is closed again without reaching the listener.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtanix.optimize.PullRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The app's pull-to-refresh list, on the pulltorefresh library. Subclasses make the list in
 * createRefreshableView; a pull down gives onRefresh(1), a pull up at the end onRefresh(2) while
 * loadMoreEnabled is set. The label under the arrow shows getLastRequstTime().
 */
public abstract class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ListView> {

	/**
	 * These two values are the only refreshType values that onRefresh receives from a pull.
	 */
	public static final int REFRESH_PULL_DOWN = 1;
	public static final int REFRESH_PULL_UP = 2;

	/** the frame around the list; subclasses lay their empty notes over the list here */
	protected ViewGroup refreshableViewHolder;
	protected ListView listView;
	/** which list createRefreshableView makes (subclass-defined) */
	protected int viewType;
	protected boolean loadMoreEnabled = true;
	/**
	 * Separate from the library's listener, which stays the anonymous bridge set in init.
	 */
	private PullRefreshListener refreshListener;

	public PullToRefreshExpandableListView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshExpandableListView(Context context, int viewType) {
		super(context);
		this.viewType = viewType;
		init();
	}

	private void init() {
		refreshableViewHolder = getRefreshableViewWrapper();
		listView = getRefreshableView();
		// Goes through super because this class's own setOnRefreshListener takes a
		// PullRefreshListener and only stores it; the library bridge is set once here.
		super.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh(REFRESH_PULL_DOWN);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (loadMoreEnabled) {
					onRefresh(REFRESH_PULL_UP);
				} else {
					// Without this the footer would stay in its refreshing state, since no
					// listener is asked to finish it.
					onRefreshComplete();
				}
			}
		});
	}

	@Override
	public abstract ListView createRefreshableView(Context context, AttributeSet attrs);

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A view inflated from XML always ends up with load-more on and both pull directions
		// enabled, whatever was set before inflation finished.
		loadMoreEnabled = true;
		setMode(Mode.BOTH);
	}

	public void setOnRefreshListener(PullRefreshListener listener) {
		refreshListener = listener;
	}

	/** Text of the "last updated" label; null shows none. */
	public String getLastRequstTime() {
		return null;
	}

	/** Shows the refreshing header without asking the listener (the caller requests itself). */
	public void showLoadingMan() {
		setRefreshing(true);
	}

	/** Puts the header back without a refresh, e.g. when a pull cannot be served. */
	public void resetHeader() {
		onRefreshComplete();
	}

	@Override
	protected void onPullToRefresh() {
		// Set before super so the label already holds the current text when the header shows its
		// pull state.
		getLoadingLayoutProxy().setLastUpdatedLabel(getLastRequstTime());
		super.onPullToRefresh();
	}

	/** Hands the pull to the listener; without one the header goes back at once. */
	public void onRefresh(int refreshType) {
		// Public, so a caller can also start a refresh of either type by hand; the same rule of
		// finishing the header applies.
		if (refreshListener != null) {
			refreshListener.onRefresh(refreshType);
		} else {
			onRefreshComplete();
		}
	}
}
