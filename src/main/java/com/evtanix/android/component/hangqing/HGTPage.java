/*
 * Shows a single-group expandable quote list fed by one page loader that is created and started on
 * foreground and released on background, so isDataReady holds only in between. initData sizes
 * every group array for one group. bindRightClick attaches a listener that takes no group
 * position, since only group 0 exists.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.PageLoader;
import com.evtanix.optimize.HgtRightClickListener;
import com.evtanix.optimize.HgtChildClickListener;
import com.evtanix.optimize.HgtAdapter;
import com.evtanix.optimize.HqConstants;
import com.evtanix.optimize.GroupInfo;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HGTPage extends ExpandablePage implements ThemeChangeListener,
		ComponentLifecycle2, ComponentHost {

	private PageLoader primaryLoader = null;

	public HGTPage(Context context) {
		super(context);
	}

    public HGTPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HGTPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	protected void initData() {
        // Set before the base class's initListView hands it to the list.
        adapter = new HgtAdapter(this, null);

		groups = new GroupInfo[1];

        groupCounts = new int[2];
	    groupExpanded = new boolean[1];
	    groupVisible = new boolean[1];
	}

	public void bindRightClick(View view, int groupPosition, boolean isExpanded){
		View rl = view.findViewById(R.id.rightCklick);
		rl.setOnClickListener(new HgtRightClickListener(this));
	}

	@Override
	public void onStateChanged(boolean isDataReady, boolean isShowingMore) {
	}

	@Override
	public boolean isDataReady() {
		return primaryLoader != null;
	}

	@Override
	public boolean isExpandButtonVisible() {
		return false;
	}

	@Override
	protected boolean isRightClickEnabled() {
		return true;
	}

	protected void createLoaders() {
		// Uses first argument 3 and HGT_FIELDS, where the other pages use 0 or 2 and their own
		// field lists.
		primaryLoader = new PageLoader(this, 3, 0, HqConstants.HGT_FIELDS);
	}

	protected void releaseLoaders() {
		if (primaryLoader != null) {
			// Nulled after release so repeated background calls do nothing.
			FrameManager.release(primaryLoader);
			primaryLoader = null;
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void notifyThemeChanged() {
		applyTheme();
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		releaseLoaders();
	}

	@Override
	public void onForeground() {
		createLoaders();
		applyTheme();
		if (scroller != null)
			scroller.visibleChanged(true);
		if (selectedIndex != -1)
			listView.setSelection(selectedIndex);
		// Started with 2 as the first argument, where the other pages pass 1; createLoaders above
		// must run first or there is no loader to start.
		primaryLoader.start(2, primaryLoader);
		// Uses prefix index 2, the same as BankuaiPage, so both pages end up with the same
		// naviTag.
		naviTag = HqConstants.NAVI_PREFIXES[2]+".navi.3";
	}

	@Override
	public void onPageFinishInflate() {
		ThemeUtil.themeView(this);
		// Needs listView, which initListView builds during onFinishInflate, before the child
		// listener can be attached.
		listView.setOnChildClickListener(new HgtChildClickListener(this));
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
	}

	@Override
	public void receive(ComponentEvent2 event) {
	}

	@Override
	public void request() {
	}

	@Override
	public void unlock() {
	}
}
