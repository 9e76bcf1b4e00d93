/*
 * Hosts the app's pages inside one activity and keeps them on a stack, with only the top page's
 * view in the content area. Frames are looked up in PageTable and built through
 * AppHolder.getQuote. showFrame either pushes a page or replaces the top one, goBack pops, and a
 * tab switch clears the stack and starts again from that tab's root frame. Every page change goes
 * through leavePage, removePage and enterPage, so the view callbacks and the QuoteData
 * onBackground/onForeground/destroy calls stay paired. The foreground flag, set in onResume and
 * cleared in onPause, decides whether a page that is entered is brought forward at once or waits
 * for onResume.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.android.component.ad.OpeningAdvertising;

import com.evtanix.android.view.TitleBar;
import com.evtanix.optimize.AdStatistics;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.QuoteData;
import com.evtanix.optimize.PageJumpListener2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * 主界面（启动Activity）：页面宿主。按帧id从页面配置创建页面，放进内容区，调用页面生命周期，
 * 用页面的getTitleStruct填标题栏，getBottomVisiable决定Tab栏显示；返回键回到上一个页面。
 */
public class Hexin extends TabActivity implements ComponentHost2.PageHost {

    /**
     * The frame shown at start. goBack also falls back to it when the stack holds a single page
     * that is not this one.
     */
    public static final int HOME_FRAME_ID = 2790;

    /** 页面栈中的一项 */
    private static class PageEntry {
        final int frameId;
        final QuoteData page;

        PageEntry(int frameId, QuoteData page) {
            this.frameId = frameId;
            this.page = page;
        }
    }

    private PageTable pageTable;

    /**
     * PageEntry items, with the last element as the current page. Every entry below the top has
     * already had leavePage called, and an entry is destroyed when it is taken off the stack.
     */
    private final ArrayList pageStack = new ArrayList();

    /**
     * True between onResume and onPause. enterPage calls onForeground only while this is set, so
     * the page shown during onCreate is brought forward by the first onResume.
     */
    private boolean foreground = false;

    /** 交给AppHolder的界面宿主，持有本Activity */
    private ComponentHost2 host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page table and host must exist before HexinModules.init, which passes getHost() into
        // the modules and the context holder.
        pageTable = new PageTable(this);
        host = new ComponentHost2(this);
        // 首页控件在inflate时就要用到宿主和模块，所以先于布局初始化
        HexinModules.init(this);
        super.onCreate(savedInstanceState);
        // This is registered again in onResume, so the holder points at this host each time the
        // activity returns to the front.
        AppHolder.setContextHolder(host);
        // Tabs are added before home is entered so that enterPage can focus the home tab. Home is
        // on the stack before pending jumps are handled and before the opening ad is laid over it.
        initTabs();
        showFrame(HOME_FRAME_ID, null, false);
        AppHolder.handlePendingJump();
        showOpeningAd();
        // 启动即连服务器建立会话，连上后做登录后的同步（账号、广告……），不等第一个请求
        if (CommunicationService.getInstance() != null) {
            CommunicationService.getInstance().open();
        }
    }

    /** 开屏广告：缓存的广告列表里当前有效且图片已在本地的广告（没有列表时为启动图）盖在首页上，到时移除；缺的广告图下载好留待下次 */
    private void showOpeningAd() {
        OpeningAdvertising.ShowOpenAdDataModel data = new OpeningAdvertising(this).getOpeningPic();
        // The picture comes from what is already cached before the list is requested again, so a
        // refreshed list can only take effect on a later start.
        new OpeningAdvertising(this).requestAdListData();
        if (data.showAdPic == null) {
            return;
        }
        final ImageView view = new ImageView(this);
        view.setId(R.id.opening_ad);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(data.showAdPic);
        // Added as an extra full-size content view, so it covers the title bar, the tab bar and
        // the home page until it is removed.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (data.statisticUrl != null) {
            AdStatistics.sendStatRequest(data.statisticUrl, false);
        }
        // showAdTime is in seconds. For example, a value of 3 gives a 3000 ms delay before the
        // overlay is taken off.
        view.postDelayed(new Runnable() {
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }, data.showAdTime * 1000L);
    }

    private void initTabs() {
        ArrayList tabs = pageTable.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            PageTable.Tab tab = (PageTable.Tab) tabs.get(i);
            // An icon id of 0 means the tab line named no icon, so the subtab gets a null
            // drawable.
            Drawable icon = tab.iconResId != 0 ? getResources().getDrawable(tab.iconResId) : null;
            getTabWidget().addSubtab(getString(tab.textResId), icon, tab.textResId);
        }
    }

    public View getRootLayout() {
        return layoutFrame;
    }

    public ComponentHost2 getHost() {
        return host;
    }

    public PageTable getPageTable() {
        return pageTable;
    }

    public Activity getActivity() {
        return this;
    }

    public Activity getHexinActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** 当前显示页面的帧id，没有页面时为-1 */
    public int getCurrentFrameId() {
        return pageStack.isEmpty() ? -1 : ((PageEntry) pageStack.get(pageStack.size() - 1)).frameId;
    }

    public QuoteData getCurrentQuoteData() {
        return pageStack.isEmpty() ? null : ((PageEntry) pageStack.get(pageStack.size() - 1)).page;
    }

    public int getStackSize() {
        return pageStack.size();
    }

    @Override
    public void onTabChanged(int selectedTabindex, int textResourceId) {
        ArrayList tabs = pageTable.getTabs();
        // Indexes outside the tab list are ignored, and the stack is left as it is.
        if (selectedTabindex < 0 || selectedTabindex >= tabs.size()) {
            return;
        }
        // 切换Tab时清空页面栈，从该Tab的根页面开始
        clearStack();
        showFrame(((PageTable.Tab) tabs.get(selectedTabindex)).frameId, null, false);
    }

    /**
     * 显示帧id对应的页面
     * 
     * @param param 页面的运行参数，可为null
     * @param pushToStack true时当前页面留在栈里（转后台），返回键可回到它；false时当前页面被替换
     * @return 页面配置里没有该帧时返回false
     */
    public boolean showFrame(int frameId, RuntimeParam param, boolean pushToStack) {
        QuoteData current = getCurrentQuoteData();
        // 已在显示的页面只接收新的参数
        if (current != null && getCurrentFrameId() == frameId) {
            if (param != null) {
                current.setRuntimeParam(param);
            }
            return true;
        }
        // The new page is built before anything is torn down. An unknown frame therefore returns
        // false while the current page stays shown and in the foreground.
        QuoteData page = AppHolder.getQuote(frameId);
        if (page == null) {
            return false;
        }
        if (current != null) {
            // The current page always gets its background calls, but it is destroyed and popped
            // only when it is replaced rather than kept underneath. Example: with stack [home],
            // showFrame(X, null, true) gives [home, X] with home only backgrounded; the same call
            // with false gives [X] with home destroyed.
            leavePage(current);
            if (!pushToStack) {
                removePage((PageEntry) pageStack.remove(pageStack.size() - 1));
            }
        }
        pageStack.add(new PageEntry(frameId, page));
        // The parameter is set before enterPage, so it is in place before any onForeground call on
        // the page.
        if (param != null) {
            page.setRuntimeParam(param);
        }
        enterPage(frameId, page);
        return true;
    }

    /**
     * 回到上一个页面；栈里只剩一个页面时，不是首页就回首页
     * 
     * @return 没有可返回的页面时为false
     */
    public boolean goBack() {
        // With two or more entries, the top is backgrounded and destroyed. The entry below is then
        // entered again, which re-attaches its view and redoes the title, tab bar, ad slot and tab
        // focus.
        if (pageStack.size() > 1) {
            PageEntry top = (PageEntry) pageStack.remove(pageStack.size() - 1);
            leavePage(top.page);
            removePage(top);
            PageEntry prev = (PageEntry) pageStack.get(pageStack.size() - 1);
            enterPage(prev.frameId, prev.page);
            return true;
        }
        // With one entry or none, and a current frame other than home, the stack is cleared and
        // home is shown if it is configured. On home itself, or when home is not in the table,
        // false lets onBackPressed fall through.
        if (getCurrentFrameId() != HOME_FRAME_ID && pageTable.getPage(HOME_FRAME_ID) != null) {
            clearStack();
            showFrame(HOME_FRAME_ID, null, false);
            return true;
        }
        return false;
    }

    /**
     * Makes the page the only view in the content area. The view is first detached from any
     * earlier parent, because a view can have only one parent.
     */
    private void enterPage(int frameId, QuoteData page) {
        View view = page.getView();
        contentView.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Pages whose view does not implement ComponentContainerListener keep the tab bar visible.
        // The title is null when the frame is not in the page table.
        boolean showTabBar = true;
        PageTable.Page info = pageTable.getPage(frameId);
        String title = info != null ? info.title : null;
        if (view instanceof ComponentContainerListener) {
            ComponentContainerListener root = (ComponentContainerListener) view;
            titleBar.setTitleBarStruct(root.getTitleStruct(), title);
            showTabBar = root.getBottomVisiable();
        } else {
            // 没有标题约定的页面显示默认的返回按钮和配置里的标题
            titleBar.setTitleBarStruct(null, title);
        }
        getTabWidget().setVisibility(showTabBar ? View.VISIBLE : View.GONE);
        // 网页广告(AdView)按跳到的页面决定显示哪个广告位
        ((PageJumpListener2) findViewById(R.id.adview)).onPageJump(frameId);
        // Only tab root frames move the tab focus, so pushed pages leave the highlighted tab
        // unchanged.
        int tabIndex = pageTable.indexOfTab(frameId);
        if (tabIndex >= 0) {
            getTabWidget().requestTabFocus(tabIndex);
        }
        // On the way in the page is called first and then its view; leavePage reverses this order,
        // view first.
        if (foreground) {
            page.onForeground();
            if (view instanceof ComponentContainerListener) {
                ((ComponentContainerListener) view).onComponentContainerForeground();
            }
        }
    }

    /**
     * Backgrounds a page without destroying it, so the page can stay on the stack and be entered
     * again.
     */
    private void leavePage(QuoteData page) {
        View view = page.getView();
        if (view instanceof ComponentContainerListener) {
            ((ComponentContainerListener) view).onComponentContainerBackground();
        }
        page.onBackground();
    }

    /**
     * Final teardown of an entry that has already been taken off the stack. When the entry was the
     * current page, callers run leavePage on it first.
     */
    private void removePage(PageEntry entry) {
        View view = entry.page.getView();
        if (view instanceof ComponentContainerListener) {
            ((ComponentContainerListener) view).onComponentContainerRemove();
        }
        entry.page.destroy();
    }

    /**
     * Only the top entry is backgrounded, since the entries below were backgrounded when they were
     * covered. Every entry is then destroyed from the top down, leaving an empty stack.
     */
    private void clearStack() {
        QuoteData current = getCurrentQuoteData();
        if (current != null) {
            leavePage(current);
        }
        while (!pageStack.isEmpty()) {
            removePage((PageEntry) pageStack.remove(pageStack.size() - 1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        AppHolder.setContextHolder(host);
        // Repeats enterPage's foreground step for the page that was current when the activity was
        // paused.
        QuoteData current = getCurrentQuoteData();
        if (current != null) {
            current.onForeground();
            View view = current.getView();
            if (view instanceof ComponentContainerListener) {
                ((ComponentContainerListener) view).onComponentContainerForeground();
            }
        }
    }

    @Override
    protected void onPause() {
        QuoteData current = getCurrentQuoteData();
        if (current != null) {
            // Uses leavePage, so the current page gets the same background calls as when it is
            // covered, before the foreground flag is cleared.
            leavePage(current);
        }
        foreground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Every page on the stack is destroyed before the activity itself goes.
        clearStack();
        super.onDestroy();
    }

    /** 选项菜单（菜单键/标题栏的溢出菜单）：一项，交给当前页面的onMenuItemSelected（首页打开1722） */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.options_menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item goes to the current page's view only when that view implements
        // ComponentContainerListener and returns true; otherwise the default handling runs.
        QuoteData current = getCurrentQuoteData();
        View view = current != null ? current.getView() : null;
        if (view instanceof ComponentContainerListener && ((ComponentContainerListener) view).onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The host gets the back press first. If the host does not take it, the page stack pops,
        // and the activity's default back behaviour runs only when goBack finds nothing to return
        // to.
        if (!host.backOnTop() && !goBack()) {
            super.onBackPressed();
        }
    }
}
