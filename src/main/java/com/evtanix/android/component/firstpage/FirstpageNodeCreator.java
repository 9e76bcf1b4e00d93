/*
 * Builds the home page's vertical list of content nodes from the configs held by NodeDataManager,
 * and keeps the built nodes in a set for refreshing. Inflation runs setupContent, which adds a
 * LinearLayout to the scroller and then clears, builds and refreshes nodes in that order.
 * buildNodes keeps configs whose type has a layout and that carry content or items, sorts them
 * with FirstpageNodeComparator, inflates one view per config and records each AbsFirstpageNode.
 * refreshNodes hands each recorded node to a NodeRefreshTask on the ThreadPool, and new config
 * data reaches the UI thread as a posted NodeConfigArriveTask.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.component.AdsContainer;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NodeConfigArriveTask;
import com.evtanix.optimize.NodeContainerListener;
import com.evtanix.optimize.FirstpageNodeComparator;
import com.evtanix.optimize.NodeDataManager;
import com.evtanix.optimize.NodeRefreshTask;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FirstpageNodeCreator extends PullToRefreshScrollView implements NodeContainerListener {
	public static final int KEY_ADS_LIST = 2;
	public static final int KEY_CHARGE_PLACE = 5;
	public static final int KEY_ENTRY_LIST = 1;
	public static final int KEY_I_ADS = 8;
	public static final int KEY_I_BK = 12;
	public static final int KEY_I_CAIFUXIANFENG = 7;
	public static final int KEY_I_WENCAI = 6;
	public static final int KEY_NEWS = 4;
	public static final int KEY_STOCK_FORUM = 3;
	/**
	 * Maps node type to layout; types 4, 6, 7 and 12 have constants but no layout here, so their
	 * configs are filtered out.
	 */
	private static final HashMap layoutMap;

	static {
		layoutMap = new HashMap();
		layoutMap.put(1, Integer.valueOf(R.layout.firstpage_node_entrylist));
		layoutMap.put(2, Integer.valueOf(R.layout.firstpage_node_adsyunying));
		layoutMap.put(3, Integer.valueOf(R.layout.firstpage_node_lgt));
		layoutMap.put(5, Integer.valueOf(R.layout.firstpage_node_vip));
		layoutMap.put(8, Integer.valueOf(R.layout.firstpage_ad));
	}

	private AdsContainer adsContainer;
	private NodeDataManager dataManager;
	private View bottomDivider;
	/**
	 * A HashSet, so node order is not kept and refreshes are not issued in list order.
	 */
	private Collection nodes;
	private Comparator nodeComparator;
	private LayoutInflater inflater;
	private int versionCode;
	private LinearLayout contentLayout;
	private AdsYunYing yunYingView;
	private View topDivider;

	public FirstpageNodeCreator(Context context) {
		super(context);
		inflater = null;
		versionCode = 0;
		contentLayout = null;
		nodeComparator = new FirstpageNodeComparator(this);
	}

	public FirstpageNodeCreator(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = null;
		versionCode = 0;
		contentLayout = null;
		nodeComparator = new FirstpageNodeComparator(this);
	}

	/**
	 * Returns null for null or empty input, but an empty list when configs exist and none qualify;
	 * buildNodes treats both cases the same.
	 */
	private ArrayList filterNodeConfigs(Collection nodeConfigs) {
		if (nodeConfigs == null || nodeConfigs.size() == 0)
			return null;
		ArrayList confis;
		confis = new ArrayList();
		Iterator iterator = nodeConfigs.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ComponentData data = (ComponentData) iterator.next();
			// A config needs a mapped type and at least one of content or items; for example, type
			// 4 with content is dropped, while type 1 with only items is kept.
			if (layoutMap.containsKey(Integer.valueOf(data.type)) && (data.content != null || data.items != null)) {
				confis.add(data);
			}
		} while (true);
		return confis;

	}

	public static void callClearNodes(FirstpageNodeCreator creator) {
		creator.clearNodes();
	}

	public static void callRefreshNodes(FirstpageNodeCreator creator, boolean clearCache) {
		creator.refreshNodes(clearCache);
	}

	public static AdsContainer getAdsContainer(FirstpageNodeCreator creator) {
		return creator.adsContainer;
	}

	private void refreshNodes(boolean clearCache) {
		Iterator it;
		// getAbsFirstpageNode creates the set if needed, so this loop also works before
		// setupContent.
		it = getAbsFirstpageNode().iterator();
		do {
			if (!it.hasNext())
				break;
			AbsFirstpageNode node = (AbsFirstpageNode) it.next();
			NodeRefreshTask task = new NodeRefreshTask(this, node, clearCache);
			// Each node refreshes on a pool thread, and clearCache is passed through unchanged.
			ThreadPool.getInstance().execute(task);
		} while (true);
		// The refresh indicator is ended as soon as the tasks are queued, not when they finish.
		onRefreshComplete();
		invalidate();

	}

	public static void callBuildNodes(FirstpageNodeCreator creator) {
		creator.buildNodes();
	}

	private void setupContent() {
		versionCode = Integer.valueOf("G037.08.11".substring(2).replace(".", "")).intValue();
		contentLayout = new LinearLayout(getContext());
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		((FirstpageVerticalScroller) getRefreshableView()).addView(contentLayout, -1, -2);
		((FirstpageVerticalScroller) getRefreshableView()).setTag("1");
		// The set is created before clearNodes, so the first clear only removes views. Build must
		// come before refresh because buildNodes fills the set that refreshNodes walks.
		nodes = new HashSet();
		inflater = LayoutInflater.from(getContext());
		dataManager = NodeDataManager.getInstance();
		clearNodes();
		buildNodes();
		refreshNodes(true);
	}

	private void clearNodes() {
		if (nodes != null) {
			// All child views, dividers included, are removed first; each node then gets
			// onBackground before onRemove.
			contentLayout.removeAllViews();
			for (Iterator it = nodes.iterator(); it.hasNext();) {
				AbsFirstpageNode node = (AbsFirstpageNode) it.next();
				node.onBackground();
				node.onRemove();
			}
			if (nodes != null)
				nodes.clear();
		}
	}

	private void buildNodes() {
		// A new one-pixel top divider is created and added first on every build.
		topDivider = new View(getContext());
		topDivider.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
		LinearLayout.LayoutParams topDividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		contentLayout.addView(topDivider, topDividerLp);
		ArrayList list = filterNodeConfigs(dataManager.getNodeConfigs());
		if (list != null && list.size() != 0) {
			Collections.sort(list, nodeComparator);
			Iterator it = list.iterator();
			int count = 0;
			do {
				if (!it.hasNext())
					break;
				ComponentData entity = (ComponentData) it.next();
				// The lookup cannot return null here because filterNodeConfigs kept only mapped
				// types.
				int layoutId = ((Integer) layoutMap.get(Integer.valueOf(entity.type))).intValue();
				if (layoutId > 0) {
					View nodeView;

					if (layoutId == R.layout.firstpage_node_adsyunying) {
						// The yunYingView and adsContainer views are inflated once and reused
						// across rebuilds, keeping their ids. clearNodes has already removed them
						// from the layout, so the id lookups below find nothing and they are added
						// again.
						if (yunYingView == null) {
							yunYingView = (AdsYunYing) inflater.inflate(layoutId, null);
							yunYingView.setId(R.id.ads_yunying);
						}
						nodeView = yunYingView;
					} else if (layoutId == R.layout.firstpage_ad) {
						if (adsContainer == null) {
							adsContainer = (AdsContainer) inflater.inflate(R.layout.firstpage_ad, null);
							adsContainer.setId(R.id.ads_adview);
						}
						nodeView = adsContainer;
					} else {
						nodeView = inflater.inflate(layoutId, null);
					}
					if (nodeView instanceof AbsFirstpageNode) {

						AbsFirstpageNode item = (AbsFirstpageNode) nodeView;
						item.setEnity(entity);
						if (nodeView == yunYingView) {
							if (contentLayout.findViewById(R.id.ads_yunying) == null) {
								nodes.add(item);
								LinearLayout.LayoutParams nodelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// yunYingView joins the node set even when the flag is not 10000
								// and the view is left out of the layout, so it is still
								// refreshed.
								if (AppHolder.getFeatureFlags().getInt("show_or_hide_ad", 0) == 10000) {
									contentLayout.addView(item, nodelp);
								}
							}
						} else if (nodeView == adsContainer) {
							if (contentLayout.findViewById(R.id.ads_adview) == null) {
								nodes.add(item);
								LinearLayout.LayoutParams nodelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								contentLayout.addView(item, nodelp);
							}
						} else {
							nodes.add(item);
							LinearLayout.LayoutParams nodelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							contentLayout.addView(item, nodelp);
						}
						// The bottom divider follows only the first node. count rises for every
						// mapped config, so if the first config's view is not an AbsFirstpageNode,
						// no bottom divider is added.
						if (count == 0) {
							bottomDivider = new View(getContext());
							bottomDivider.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
							LinearLayout.LayoutParams bottomDividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
							contentLayout.addView(bottomDivider, bottomDividerLp);
						}
					}
					count++;
				}
			} while (true);
		}
		if (topDivider != null) {
			topDivider.setFocusable(true);
			topDivider.requestFocus();
			topDivider.requestFocusFromTouch();
		}

	}

	public void addAbsFirstpageNode(AbsFirstpageNode absfirstpagenode) {
		if (absfirstpagenode != null) {
			if (nodes == null)
				nodes = new HashSet();
			if (!nodes.contains(absfirstpagenode))
				nodes.add(absfirstpagenode);
		}
	}

	public void changeBackground() {
		contentLayout.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
		if (topDivider != null)
			topDivider.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
		if (bottomDivider != null)
			bottomDivider.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
	}

	/**
	 * Returns the live set, creating it if needed, so changes made through the returned collection
	 * affect later refreshes.
	 */
	public Collection getAbsFirstpageNode() {
		if (nodes == null)
			nodes = new HashSet();
		return nodes;
	}

	public Iterator getIteratorAbsFirstpageNode() {
		if (nodes == null)
			nodes = new HashSet();
		return nodes.iterator();
	}

	@Override
	public void notifyNodeConfigDataArrive(boolean clearNodes) {
		// post queues the task on the view's UI thread, so this method can be called from any
		// thread.
		post(new NodeConfigArriveTask(this, clearNodes));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupContent();
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// setupContent casts the refreshable view to FirstpageVerticalScroller.
		FirstpageVerticalScroller scroller = new FirstpageVerticalScroller(context, attrs);
		scroller.setId(R.id.scrollview);
		return scroller;
	}

	public void removeAbsFirstpageNode(AbsFirstpageNode absfirstpagenode) {
		if (absfirstpagenode != null && nodes != null && nodes.contains(absfirstpagenode))
			nodes.remove(absfirstpagenode);
	}

	public void removeAllAbsFirstpageNode() {
		if (nodes != null)
			nodes.clear();
	}

	/**
	 * Replaces the set's contents; null entries are skipped by addAbsFirstpageNode and duplicates
	 * collapse.
	 */
	public void setAbsFirstpageNode(Collection nodeList) {
		removeAllAbsFirstpageNode();
		AbsFirstpageNode absfirstpagenode;
		for (Iterator iterator = nodeList.iterator(); iterator.hasNext(); addAbsFirstpageNode(absfirstpagenode))
			absfirstpagenode = (AbsFirstpageNode) iterator.next();

	}
}
