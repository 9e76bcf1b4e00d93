/*
 * Shows a two-group expandable quote list whose data comes from two page loaders that exist only
 * while the page is in the foreground. initData, run from the base class's onFinishInflate,
 * installs the group adapter and sizes the group arrays. onForeground creates both loaders,
 * reapplies the theme, restores the scroll position and starts the loaders; onBackground releases
 * them. isDataReady therefore reports true only between a foreground call and the next background
 * call.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.BankuaiChildClickListener;
import com.evtanix.optimize.BankuaiRightClickListener;
import com.evtanix.optimize.BankuaiGroupAdapter;
import com.evtanix.optimize.PageLoader;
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

public class BankuaiPage extends ExpandablePage implements ThemeChangeListener,
		ComponentLifecycle2, ComponentHost {

	private PageLoader primaryLoader = null;
	private PageLoader secondaryLoader = null;

	public BankuaiPage(Context context) {
		super(context);
	}

    public BankuaiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankuaiPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	protected void initData() {
        // The adapter must exist here because the base class's initListView passes it straight to
        // setAdapter after this method returns.
        adapter = new BankuaiGroupAdapter(this, null);

		// Two cached groups; initListView expands each index of this array, so groupExpanded and
		// groupVisible must be at least this long.
		groups = new GroupInfo[2];

        groupCounts = new int[3];
	    groupExpanded = new boolean[2];
	    groupVisible = new boolean[2];
	}

	public void bindRightClick(View view, int groupPosition, boolean isExpanded){
		// Expects a header row bound by bindHeader, which holds the rightCklick area; the listener
		// keeps the group position so a click knows which group it came from.
		View rl = view.findViewById(R.id.rightCklick);
		rl.setOnClickListener(new BankuaiRightClickListener(this, groupPosition));
	}

	@Override
	public void onStateChanged(boolean isDataValid, boolean showingMore) {
	}

	@Override
	public boolean isDataReady() {
		return primaryLoader != null && secondaryLoader != null;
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
		// Both loaders share the field list and first argument and differ only in the second
		// argument, 0 and 1.
		primaryLoader = new PageLoader(this, 2, 0, HqConstants.BANKUAI_FIELDS);
		secondaryLoader = new PageLoader(this, 2, 1, HqConstants.BANKUAI_FIELDS);
	}

	protected void releaseLoaders() {
		// Fields are nulled after release so a second background call does nothing and isDataReady
		// turns false.
		if (primaryLoader != null) {
			FrameManager.release(primaryLoader);
			primaryLoader = null;
		}
		if (secondaryLoader != null) {
			FrameManager.release(secondaryLoader);
			secondaryLoader = null;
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
		// The loaders must exist before the start calls below, and applyTheme needs the list and
		// header built by initListView.
		createLoaders();
		applyTheme();
		if (scroller != null)
			scroller.visibleChanged(true);
		if (selectedIndex != -1)
			listView.setSelection(selectedIndex);
		primaryLoader.start(1, primaryLoader);
		secondaryLoader.start(1, secondaryLoader);
		naviTag = HqConstants.NAVI_PREFIXES[2]+".navi.3";
	}

	@Override
	public void onPageFinishInflate() {
		ThemeUtil.themeView(this);
		listView.setOnChildClickListener(new BankuaiChildClickListener(this));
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
