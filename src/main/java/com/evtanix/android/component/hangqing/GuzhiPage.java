/*
 * Shows a three-group expandable quote list backed by three page loaders that exist only while the
 * page is in the foreground. initData installs the adapter and sizes the group arrays.
 * onForeground creates the loaders, reapplies the theme, restores the scroll position and starts
 * all three; onBackground releases them, so isDataReady holds only in between.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.PageLoader;
import com.evtanix.optimize.GuzhiRightClickListener;
import com.evtanix.optimize.GuzhiAdapter;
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

public class GuzhiPage extends ExpandablePage implements ThemeChangeListener,
		ComponentLifecycle2, ComponentHost {

	private PageLoader primaryLoader = null;
	private PageLoader secondaryLoader = null;
	private PageLoader tertiaryLoader = null;

	public GuzhiPage(Context context) {
		super(context);
	}

    public GuzhiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    public GuzhiPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	protected void initData() {
		// The adapter and arrays must be in place here because the base class's initListView reads
		// them right after this call.
		adapter = new GuzhiAdapter(this);
		groupCounts = new int[4];
		groupExpanded = new boolean[3];
		groupVisible = new boolean[3];
		// Three cached groups, each expanded at setup by index into groupExpanded and
		// groupVisible.
		groups = new GroupInfo[3];
	}

	public void bindRightClick(View view, int groupPosition, boolean isExpanded){
		View rl = view.findViewById(R.id.rightCklick);
		// The listener keeps the group position so each group's right-click area reports its own
		// index.
		rl.setOnClickListener(new GuzhiRightClickListener(this, groupPosition));
	}

	@Override
	public void onStateChanged(boolean isDataReady, boolean isShowingMore) {
	}

	@Override
	public boolean isDataReady() {
		return primaryLoader != null && secondaryLoader != null && tertiaryLoader != null;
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
		// All three loaders use the same field list. The second argument is 0 for primaryLoader, 2
		// for secondaryLoader and 1 for tertiaryLoader.
		primaryLoader = new PageLoader(this, 0, 0, HqConstants.GUZHI_FIELDS);
		secondaryLoader = new PageLoader(this, 0, 2, HqConstants.GUZHI_FIELDS);
		tertiaryLoader = new PageLoader(this, 0, 1, HqConstants.GUZHI_FIELDS);
	}

	protected void releaseLoaders() {
		// Each loader is released and nulled on its own, so any that exist are freed and
		// isDataReady turns false.
		if (primaryLoader != null) {
			FrameManager.release(primaryLoader);
			primaryLoader = null;
		}
		if (secondaryLoader != null) {
			FrameManager.release(secondaryLoader);
			secondaryLoader = null;
		}
		if (tertiaryLoader != null) {
			FrameManager.release(tertiaryLoader);
			tertiaryLoader = null;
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
		// createLoaders must come before the start calls; each loader is started with itself as
		// the second argument.
		createLoaders();
		applyTheme();
		if (scroller != null)
			scroller.visibleChanged(true);
		if (selectedIndex != -1)
			listView.setSelection(selectedIndex);
		primaryLoader.start(1, primaryLoader);
		secondaryLoader.start(1, secondaryLoader);
		tertiaryLoader.start(1, tertiaryLoader);
		naviTag = HqConstants.NAVI_PREFIXES[0]+".navi.3";
	}

	@Override
	public void onPageFinishInflate() {
		// Only the theme is applied here; unlike the other two pages, no child click listener is
		// set.
		ThemeUtil.themeView(this);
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
