/*
 * Wraps one inflated page view and passes its lifecycle events to the components in its tree. The
 * constructor registers the container in a static weak map of page roots and sends the inflate
 * event straight away. onForeground, onBackground and onRemove each record a mode number and send
 * the matching event, and setRuntimeParam passes a parameter down the same way. notifyComponents
 * walks the tree depth first and stops at any other registered page root and at the two navigation
 * bar ids. destroy is what unregisters a page; until it runs, the container counts as a page root
 * for as long as it is reachable.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * A page node: the inflated view of one page with its description. The page's lifecycle goes to
 * every ComponentLifecycle2 view in its tree, except the views of nested pages (they are pages of
 * their own, driven by the page that holds them) and the navigation bars of page containers
 * (R.id.navi_bar, R.id.navi_buttonbar), which NaviPage and PageQueue drive themselves.
 */
public class QuoteData implements ThemeChangeListener, AccountInfo {

	/** Root views of all live pages, to tell nested pages apart from components. */
	private static final WeakHashMap pageRoots = new WeakHashMap();

	protected final ActionCallback callback;
	protected final ViewGroup container;
	protected PageInfo pageInfo;
	/** Descriptions of the sub-pages, for containers that show several pages. */
	protected final PageInfoList pageInfos = new PageInfoList();
	protected final ModeHolder modeHolder = new ModeHolder();

	public QuoteData(ActionCallback cb, ViewGroup container) {
		this.callback = cb;
		this.container = container;
		// With a null container nothing is registered, and every later lifecycle call only changes
		// the mode.
		if (container != null) {
			pageRoots.put(container, Boolean.TRUE);
			notifyComponents(container, LIFECYCLE_INFLATE, null);
		}
	}

	public void setPageInfo(PageInfo info) {
		this.pageInfo = info;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public PageInfoList getPageInfos() {
		return pageInfos;
	}

	/**
	 * -1 stands for no page info set; getGroupId uses the same value, and getResName returns null.
	 */
	public int getPageId() {
		return pageInfo != null ? pageInfo.getPageId() : -1;
	}

	/** A plain page node has no account of its own: the banner ads only ask for its page id. */
	public String getAccountId() {
		return null;
	}

	public Config getConfig() {
		return null;
	}

	public void refresh() {
	}

	public void fetchProductNotice() {
	}

	public void fetchRegisterNotice() {
	}

	public int getGroupId() {
		return pageInfo != null ? pageInfo.getGroupId() : -1;
	}

	public String getResName() {
		return pageInfo != null ? pageInfo.getResName() : null;
	}

	public View getView() {
		return container;
	}

	public ActionCallback getCallback() {
		return callback;
	}

	/** The page's state in modeHolder, as PageStatus counts it: 3 foreground, 2 background, 4 removed. */
	public void onForeground() {
		modeHolder.mode = 3;
		notifyComponents(container, LIFECYCLE_FOREGROUND, null);
	}

	public void onBackground() {
		modeHolder.mode = 2;
		notifyComponents(container, LIFECYCLE_BACKGROUND, null);
	}

	public void onRemove() {
		modeHolder.mode = 4;
		notifyComponents(container, LIFECYCLE_REMOVE, null);
	}

	public void onNotify() {
	}

	public void setRuntimeParam(RuntimeParam param) {
		notifyComponents(container, LIFECYCLE_PARAM, param);
	}

	public void onMultiWindowChange(boolean isInMultiWindow) {
	}

	@Override
	public void notifyThemeChanged() {
	}

	/** The page is dropped for good: it is removed and no longer counted as a page. */
	public void destroy() {
		// The remove event goes out first; once the key is dropped, a parent page's walk no longer
		// stops at this container and will reach its components.
		onRemove();
		if (container != null) {
			pageRoots.remove(container);
		}
	}

	/**
	 * Any code other than 0 to 3 falls through to the default branch in notifyComponents, which
	 * calls parseRuntimeParam.
	 */
	private static final int LIFECYCLE_INFLATE = 0;
	private static final int LIFECYCLE_FOREGROUND = 1;
	private static final int LIFECYCLE_BACKGROUND = 2;
	private static final int LIFECYCLE_REMOVE = 3;
	private static final int LIFECYCLE_PARAM = 5;

	private void notifyComponents(View view, int what, RuntimeParam param) {
		if (view == null) {
			return;
		}
		// This page's own root is always walked; any other registered root belongs to a nested
		// page, and its whole subtree is skipped.
		if (view != container && pageRoots.containsKey(view)) {
			return;
		}
		int id = view.getId();
		// This test runs before the instanceof test, so these bars and everything under them are
		// skipped even when they implement ComponentLifecycle2.
		if (id == R.id.navi_bar || id == R.id.navi_buttonbar) {
			return;
		}
		if (view instanceof ComponentLifecycle2) {
			ComponentLifecycle2 c = (ComponentLifecycle2) view;
			switch (what) {
			case LIFECYCLE_INFLATE:
				c.onPageFinishInflate();
				break;
			case LIFECYCLE_FOREGROUND:
				c.onForeground();
				// A data client asks for its data each time its page comes to the front.
				if (view instanceof ComponentHost) {
					((ComponentHost) view).request();
				}
				break;
			case LIFECYCLE_BACKGROUND:
				c.onBackground();
				break;
			case LIFECYCLE_REMOVE:
				c.onRemove();
				break;
			default:
				c.parseRuntimeParam(param);
				break;
			}
		}
		// Children are visited after their parent, in index order, so a container component hears
		// each event before the components inside it.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				notifyComponents(group.getChildAt(i), what, param);
			}
		}
	}

	/**
	 * The descriptions of a container's sub-pages, in tab order.
	 */
	public static class PageInfoList {

		/**
		 * A raw list; getItem casts each element back to PageInfo, which holds because add accepts
		 * only PageInfo.
		 */
		private final ArrayList items = new ArrayList();

		public void add(PageInfo info) {
			items.add(info);
		}

		public int getCount() {
			return items.size();
		}

		public PageInfo getItem(int index) {
			return (PageInfo) items.get(index);
		}
	}
}
