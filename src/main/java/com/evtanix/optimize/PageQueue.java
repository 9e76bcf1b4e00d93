/*
 * Hosts a row of pages inside a ViewScroller with one page in front, plus a navigation bar looked
 * up in the layout. initPages filters the given pages by the stored qsid and the is_support_hgt
 * flag, adds each page's view to the scroller, picks the start page by id, and then sets up the
 * bar and tells the focus listeners. When the scroller reports a new view, the old page goes to
 * the background and currentIndex moves. In mode 3 the new page also comes to the front with its
 * title, and focus listeners hear of every move. Lifecycle calls, notifications and runtime params
 * are passed on to the bar and the pages. The XiNan login pages report login states back, so a
 * card login can be filled in and a waiting frame opened.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.HangQingPageQueueNavBar;
import com.evtanix.android.component.MultiPageQueueNaviBar;
import com.evtanix.android.component.SimplePageQueueNaviBar;
import com.evtanix.android.component.ZhiXunPageQueueNavBar;
import com.evtanix.android.component.xinan.WeiTuoLoginNonuserXiNan;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PageQueue extends QuoteData implements NaviListener, ViewChangeListener, BarChangeVisibleListener,
        LoginStateChangedListener {
    /**
     * Holds the page views side by side and reports the page shown through onViewChange.
     */
    private ViewScroller scroller;
    /**
     * Null until initPages runs setupNavBar, which falls back to EmptyNaviBar. setRuntimeParam and
     * the lifecycle calls use it unchecked, so initPages has to come first.
     */
    private ComponentLifecycle2 navBar;
    /**
     * Added in the same order as the scroller's views, so an index here is also the scroller's
     * index.
     */
    private ArrayList pages;
    /**
     * Starts at 0 and keeps that value when initPages finds no page with the requested id.
     */
    private int currentIndex = 0;
    /**
     * Read once at construction; filterPages and buildTabTitles read the stored value again for
     * their other checks.
     */
    private String qsid;
    /**
     * Each is told the queue's page id, the page id in front and currentIndex on every focus
     * change.
     */
    private ArrayList focusListeners;
    /**
     * Told of bar visibility changes that the scroller reports through onBarVisibleChange; a
     * listener added twice is called twice.
     */
    private ArrayList pageListeners;
    /** The XiNan trade login: its account login, and the frame that asked for the login (0 none). */
    private WeituoLogin tradeLogin;
    private int loginReturnFrame;

    private QuoteData[] filterPages(QuoteData[] orifinalPages) {
        ArrayList availablePages = new ArrayList();
        // With qsid 343 and five pages, any page of type 2822 makes only the first and fifth pages
        // stay, and the other filters are skipped.
        if ("343".equals(qsid)) {
            for (int i = 0, size = orifinalPages.length; i < size; i++) {
                QuoteData data = orifinalPages[i];
                if (data.getPageInfo().getType() == 2822 && orifinalPages.length == 5) {
                    return new QuoteData[]{orifinalPages[0], orifinalPages[4]};
                }
            }
        }

        SharedPrefs prefs = new SharedPrefs(DataCenter.getManager().getModuleD().getActivity());
        String qsidString = prefs.getString("qsid");
        // 按qsid和is_support_hgt开关过滤页面
        int isHgtSwitchValue = AppHolder.getFeatureFlags().getInt("is_support_hgt", 0);
        // Records whether anything was dropped. With the flag at 0, four pages of which one has
        // type 2815 and subtype 2323 come back as a new array of three. When nothing is dropped,
        // the given array itself is returned.
        boolean needFilter = false;
        for (int i = 0, size = orifinalPages.length; i < size; i++) {
            QuoteData data = orifinalPages[i];
            if (isHgtSwitchValue == 0 &&
                    data.getPageInfo().getType() == 2815 &&
                    data.getPageInfo().getSubType() == 2323) {
                needFilter = true;
            } else if ("32".equals(qsidString) &&
                    data.getPageInfo().getType() == 2815 &&
                    data.getPageInfo().getSubType() == 2313) {
                needFilter = true;
            } else {
                availablePages.add(data);
            }
        }
        if (needFilter == true) {
            return availablePages == null ? null : (QuoteData[]) availablePages.toArray(new QuoteData[availablePages.size()]);
        }
        return orifinalPages;
    }

    private String[] buildTabTitles(String[] origTabTitles){
        ArrayList availablePages = new ArrayList();
        // qsid 343 with a first page of type 2822 gets two fixed titles.
        if ("343".equals(qsid) && pages != null && pages.size() > 0 &&
                ((QuoteData)pages.get(0)).getPageInfo().getType() == 2822) {
            return new String[]{"未读", "示例信息"};
        }

        SharedPrefs prefs = new SharedPrefs(DataCenter.getManager().getModuleD().getActivity());
        String qsidStr = prefs.getString("qsid");
        int isHgtOpenValue = AppHolder.getFeatureFlags().getInt("is_support_hgt", 0);
        // Titles are the names of the pages in pages, in order, leaving out the same two kinds of
        // page that filterPages drops.
        if (pages != null && pages.size() > 0) {
            for (Iterator it = pages.iterator(); it.hasNext();) {
                QuoteData data = (QuoteData)it.next();
                if (("32".equals(qsidStr) &&
                        data.getPageInfo().getType() == 2815 &&
                        data.getPageInfo().getSubType() == 2313) ||
                     (isHgtOpenValue == 0 && data.getPageInfo().getType() == 2815 &&
                        data.getPageInfo().getSubType() == 2323)
                  ) {
                    continue;
                }
                availablePages.add(data.getPageInfo().getName());
            }
        }
        return availablePages == null ? null : (String[]) availablePages.toArray(new String[availablePages.size()]);
    }

    private void setupNavBar() {
        //查找navBar
        navBar = (ComponentLifecycle2)container.findViewById(R.id.navi_bar);
        if (navBar == null) {
            //先使用空的
            navBar = new EmptyNaviBar();
            return;
        }
        else if (navBar instanceof SimplePageQueueNaviBar) {
            //这种bar由pageInfos来初始化
            SimplePageQueueNaviBar bar = (SimplePageQueueNaviBar)navBar;
            int count = pageInfos.getCount();
            String[] titles = new String[count];
            for (int i = 0; i < count; i++) {
                titles[i] = pageInfos.getItem(i).getTitle();
            }
            bar.setTitles(titles, currentIndex);
            addVisibleListener(bar);
        }
        else if (navBar instanceof MultiPageQueueNaviBar) {
            int count = pageInfos.getCount();
            // Filled only when pageInfos has as many entries as pages, since each icon comes from
            // a page's resName in order; otherwise the bar gets no resource ids.
            if (count == pages.size()) {

                int k = 0;
                MultiPageQueueNaviBar bar = (MultiPageQueueNaviBar)navBar;
                int[] resIds = new int[count];
                for (Iterator it = pages.iterator(); it.hasNext(); ) {
                    QuoteData quote = (QuoteData)it.next();
                    resIds[k] = ResourceUtil.getResId(quote.getResName());
                    k++;
                }
                bar.setResIds(resIds, currentIndex);
                addVisibleListener(bar);
            }
        }
        else if (navBar instanceof ZhiXunPageQueueNavBar){
            int count = pageInfos.getCount();
            String[] titles = new String[count];
            for (int i = 0; i < count; i++) {
                titles[i] = pageInfos.getItem(i).getTitle();
            }
            ZhiXunPageQueueNavBar bar;
            if (navBar instanceof HangQingPageQueueNavBar) {
                bar = (HangQingPageQueueNavBar)navBar;
                addVisibleListener((HangQingPageQueueNavBar)bar);
            }
            else {
                bar = (ZhiXunPageQueueNavBar)navBar;
            }
            bar.initToolBarModel(buildTabTitles(titles));
            bar.setViewScroller(scroller);
            addVisibleListener(bar);
            // The scroller then reports bar visibility to onBarVisibleChange, which passes it to
            // every visible listener.
            scroller.setBarChangeVisibleListener(this);
        }
        else if (navBar instanceof PageFocusListener) {
            addFocusListener((PageFocusListener)navBar);
        }
    }

    private void notifyFocusChange(int pageId) {
        for (int i = 0, size = focusListeners.size(); i < size; i++) {
            PageFocusListener listener = (PageFocusListener)focusListeners.get(i);
            listener.pageQueueFocusPageChange(getPageId(), pageId, currentIndex);
        }
    }

    /**
     * The title bar shows the page in front as it shows a single page: the page's title struct,
     * or for a page without one the default title with the page's name.
     */
    private void showTitle() {
        QuoteData data = (QuoteData)pages.get(currentIndex);
        View view = data.getView();
        ComponentHost2 host = AppHolder.getContextHolder();
        if (host != null && host.getTitleBar() != null) {
            host.getTitleBar().setTitleBarStruct(view instanceof ComponentContainerListener
                    ? ((ComponentContainerListener) view).getTitleStruct() : null,
                    data.getPageInfo() != null ? data.getPageInfo().getTitle() : null);
        }
    }

    private void setCurrentView(int index) {
        scroller.setCurrentView(index);
    }

    public PageQueue(ActionCallback cb, ViewGroup group) {
        super(cb, group);
        scroller = (ViewScroller)group.findViewById(R.id.queue_scroller);
        scroller.setViewChangeListener(this);
        pages = new ArrayList();
        focusListeners = new ArrayList(3);
        pageListeners = new ArrayList(3);
        // This theme registration is undone in onRemove.
        ThemeUtil.register(this);
        SharedPrefs prefs = new SharedPrefs(DataCenter.getManager().getModuleD().getActivity());
        qsid = prefs.getString("qsid");
    }

    public AccountInfo getAccountInfo() {
        // A NaviPage in front passes on its own current page's info; any other page counts only if
        // it is an AccountInfo itself.
        QuoteData data = (QuoteData) pages.get(currentIndex);
        if (data instanceof NaviPage) {
            return ((NaviPage)data).getAccountInfo();
        }
        else if( data instanceof AccountInfo) {
            return (AccountInfo)data;
        }
        return null;
    }

    @Override
    public void onRequest(int requestId) {

    }

    public void addFocusListener(PageFocusListener listener) {
        focusListeners.add(listener);
    }

    public void addVisibleListener(VisibleChangeListener listener) {
        pageListeners.add(listener);
    }

    @Override
    public void setRuntimeParam(RuntimeParam param) {
        // A type 5 param with an Integer value names the frame to open after the trade login;
        // onStateChanged uses it and clears it.
        if (param.getType() == 5 && param.getValue() instanceof Integer) {
            loginReturnFrame = ((Integer) param.getValue()).intValue();
        }
        navBar.parseRuntimeParam(param);
        for (Iterator it = pages.iterator(); it.hasNext();) {
            QuoteData data = (QuoteData)it.next();
            // A PageRuntimeParam goes to every page for ALL_PAGES, or else only to the first page
            // with its pageId; any other param goes to all pages.
            if (param instanceof PageRuntimeParam) {
                PageRuntimeParam prp = ((PageRuntimeParam)param);
                if (prp.pageId == PageRuntimeParam.ALL_PAGES) {
                    data.setRuntimeParam(param);
                }
                else {
                    if (prp.pageId == data.getPageId()) {
                        data.setRuntimeParam(param);
                        break;
                    }
                }
            }
            else {
                data.setRuntimeParam(param);
            }

        }
    }

    @Override
    public void onMultiWindowChange(boolean isInMulityWindow){

    }

    public void initPages(QuoteData[] list, int position) {
        // Filtering comes first, so the indexes below refer to the kept pages.
        list = filterPages(list);
        if (list != null) {
            QuoteData[] quoteArray = list;
            for (int i = 0, size = quoteArray.length; i < size; i++) {
                QuoteData data = quoteArray[i];
                data.getResName();
                if (data != null) {
                    pages.add(data);
                    // the XiNan trade login's two pages report their logins to the queue
                    if (data.getView() instanceof WeituoLogin) {
                        // With more than one WeituoLogin page, the last one is kept for the card
                        // login.
                        tradeLogin = (WeituoLogin) data.getView();
                        tradeLogin.setOnXNLoginStateChangedListener(this);
                    } else if (data.getView() instanceof WeiTuoLoginNonuserXiNan) {
                        ((WeiTuoLoginNonuserXiNan) data.getView()).setOnXNLoginStateChangedListener(this);
                    }
                    scroller.addView(data.getView(),
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // The start page is picked by id. With ids [10, 20, 30] and position 20,
                // currentIndex becomes 1; a later match would win, and with no match it keeps its
                // value.
                if (data.getPageId() == position) {
                    currentIndex = i;
                }
            }
        }
        // Runs after the loop because the workspace, the bar and the focus listeners all use the
        // final currentIndex. Listeners get position even when no page has that id.
        scroller.initWorkspace(currentIndex);
        setupNavBar();
        notifyFocusChange(position);
    }

    /**
     * State 2, the experience card: logs in with the card's account and password through the
     * account login. State 1, a trade login: goes on to the page that asked for the login.
     */
    @Override
    public void onStateChanged(String userId, String message, int state) {
        // Needs tradeLogin, which initPages sets only when a page's view is a WeituoLogin.
        if (state == 2 && tradeLogin != null) {
            WeituoLogin.getAccountEdit(tradeLogin).setText(userId);
            WeituoLogin.getTradePasswordEdit(tradeLogin).setText(message);
            tradeLogin.findViewById(R.id.weituo_btn_login).performClick();
        } else if (state == 1 && loginReturnFrame > 0) {
            RequestMessage request = new RequestMessage(0, loginReturnFrame);
            request.setPushToStack(false);
            // Cleared before the dispatch, so another state 1 call does nothing until a new type 5
            // param arrives.
            loginReturnFrame = 0;
            AppHolder.dispatchAction(request);
        }
    }

    public boolean handleRequest(int pageId, RequestMessage message) {
        if (message != null) {
            RuntimeParam param = message.getRuntimeParam();
            if (param != null) {
                // Types 1 and 21 with a value reach the pages and the bar. The bar parses the
                // param twice, once inside setRuntimeParam and once here.
                if ((param.getType() == 1 || param.getType() == 21) &&
                        param.getValue() != null) {
                    setRuntimeParam(param);
                    navBar.parseRuntimeParam(param);
                }
            }
        }

        // pageId is used as an index into pages. A different index moves the scroller; the same
        // index, when modeHolder.mode is 3, brings that page to the foreground again. The result
        // is always true.
        if (currentIndex != pageId) {
            setCurrentView(pageId);
        }
        else {
            if (modeHolder.mode == 3) {
                QuoteData data = (QuoteData)pages.get(pageId);
                data.onForeground();
            }
        }
        return true;
    }

    public void refreshAccount() {
        AccountInfo info = getAccountInfo();
        if (info != null) {
            info.refresh();
        }
    }

    @Override
    public void onViewChange(int index) {
        if (currentIndex != index) {
            // The old page is backgrounded before currentIndex moves, since it is looked up by
            // currentIndex.
            QuoteData oldData = (QuoteData)pages.get(currentIndex);
            oldData.onBackground();
            currentIndex = index;
            QuoteData newData = (QuoteData)pages.get(currentIndex);
            Logger.log("sendlog", "PageQueue onViewChange old pageid=" + oldData.getPageId() + ",new PageId=" + newData.getPageId());
            // Outside mode 3 the new page gets no onForeground here and the title is left as it
            // was; focus listeners hear of the move either way.
            if (modeHolder.mode == 3) {
                newData.onForeground();
                showTitle();
            }
            notifyFocusChange(newData.getPageId());
        }
    }

    @Override
    public void onBarVisibleChange(boolean isVisible) {
        for (int i = 0, size = pageListeners.size(); i < size; i++) {
            VisibleChangeListener listener = (VisibleChangeListener)pageListeners.get(i);
            listener.onVisibleChange(isVisible);
        }
    }

    public int indexOfPage(int id) {
        // First match wins; null entries are skipped, and -1 means no page has the id.
        for (int i = 0, size = pages.size(); i < size; i++) {
            QuoteData data = (QuoteData)pages.get(i);
            if (data != null) {
                if (data.getPageId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        navBar.onForeground();
        int bgColor = ThemeUtil.getThemeColor(HexinApplication.getAppContext(), R.color.global_bg);
        // The scroller takes the themed background on each return to the front, before the page in
        // front and its title follow.
        if (scroller != null) {
            scroller.setBackgroundColor(bgColor);
        }
        QuoteData data = (QuoteData)pages.get(currentIndex);
        data.onForeground();
        showTitle();
    }

    public void onScreenChange(int oritation) {
        scroller.onScreenChange(oritation);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        navBar.onBackground();
        QuoteData data = (QuoteData)pages.get(currentIndex);
        data.onBackground();
    }

    @Override
    public void onNotify() {
        // Every page is notified, not only the one in front.
        for (int i = 0, size = pages.size(); i < size; i++) {
            QuoteData data = (QuoteData)pages.get(i);
            data.onNotify();
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        navBar.onRemove();
        for (int i = 0, size = pages.size(); i < size; i++) {
            QuoteData data = (QuoteData)pages.get(i);
            data.onRemove();
        }
        ThemeUtil.unregister(this);
    }

    @Override
    public void notifyThemeChanged() {
        int bgColor = ThemeUtil.getThemeColor(HexinApplication.getAppContext(), R.color.global_bg);
        // Only a bar that is a View gets the colour.
        if (navBar != null && navBar instanceof View) {
            ((View)navBar).setBackgroundColor(bgColor);
        }
        if (scroller != null) {
            scroller.setBackgroundColor(bgColor);
        }
    }
}
