/*
 * Shows one page at a time in a content area, chosen through a button bar, and keeps the pages
 * already opened as a stack of TabGroups, one per group id. Picking an id on the bar leads to
 * switchToPage: it reuses a held page or builds one through AppHolder, then lets placePage pop
 * every group with a larger id and file the page in the group with its id or in a new group on
 * top. The selected page of the top group is the current page. Its view fills the content area,
 * and it receives foreground, background and runtime params, while onNotify and onRemove reach
 * every held page. The constructor pushes the bar's selected page, so the stack holds at least one
 * group from then on.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * 用list+指针结构实现
 */
public class NaviPage extends QuoteData implements NaviListener, PageCallback {

    /**
     * Its selection reaches switchToPage through onSelectedIdChange, and its selected index at
     * setup picks the first page.
     */
    private NaviButtonBar buttonBar;
    private ViewGroup contentView;
    /**
     * Bottom group first; the last group's selected page is the page shown. pushPage adds its
     * group on top whatever its id.
     */
    protected ArrayList groups;
    /**
     * The last param given to setRuntimeParam, handed again to each page that switchToPage brings
     * forward.
     */
    private RuntimeParam runtimeParam;
    /**
     * 记录之前所放的页面
     * 同group的页面不会重复放
     */
    private int placePage(QuoteData data) {
        // Stays -1 only when groups is empty, as the loop then finds nothing and needNew stays
        // false.
        int result = -1;
        int dataId = data.getGroupId();
        boolean needNew = false;
        // Walks from the top. With group ids [1, 2, 3] and a page of group 2, group 3 is popped
        // and its pages removed, then group 2's current page goes to the background and the page
        // is found or appended there. A page of group 4 instead backgrounds group 3's page and
        // gets a new group on top.
        for (int i = groups.size() - 1; i >= 0; i--) {
            TabGroup group = (TabGroup)groups.get(i);
            int id = group.getId();
            if (id > dataId) {
                releaseGroup((TabGroup)groups.remove(i));
                // Popping the bottom group leaves no group to file into, so a new one is made.
                if (i == 0) {
                    needNew = true;
                    break;
                }
            }
            else {
                //找到需要放的组
                QuoteData current = group.getCurrentPage();
                // Only the current page of the group that stays is backgrounded; pages of popped
                // groups get onRemove from releaseGroup instead.
                current.onBackground();
                if (id < dataId) {
                    needNew = true;
                    break;
                }
                else if (id == dataId) {
                    //同组的就检查是否已经存在，否则add
                    result = group.indexOfPage(data.getPageId());
                    if (result == -1) {
                        group.addPage(data);
                        result = group.size() - 1;
                    }
                    break;
                }
            }
        }
        if (needNew) {
            TabGroup group = new TabGroup(this, data.getGroupId());
            group.addPage(data);
            groups.add(group);
            // Index 0 is the page's place in the new group, which has no selection until the
            // caller sets one.
            result = 0;
        }
        return result;
    }

    private void releaseGroup(TabGroup group) {
        // onRemove reaches each page, but the pages stay in the group's list; placePage has
        // already taken the group out of groups.
        ArrayList pages = group.getPages();
        for (int i = 0, size = pages.size(); i < size; i++) {
            QuoteData data = (QuoteData)pages.get(i);
            data.onRemove();
        }
    }

    public NaviPage(ActionCallback cb, ViewGroup group) {
        super(cb, group);
        setup();
    }

    private void setup() {
        groups = new ArrayList(3);
        buttonBar = (NaviButtonBar)container.findViewById(R.id.navi_buttonbar);
        buttonBar.initThemeAndView();
        buttonBar.setSelectedChangeListener(this);
        contentView = (ViewGroup)container.findViewById(R.id.navi_content);
        // groups and contentView have to exist before pushPage, which adds to the list and puts
        // the page's view into the content area.
        int idx = buttonBar.getSelectedIndex();
        int id = buttonBar.getDataId(idx);
        pushPage(id);
        // Registration makes notifyThemeChanged, and so updateTheme, run on theme changes.
        ThemeUtil.register(this);
    }

    private QuoteData currentPage() {
        // Null only for an empty stack. Otherwise the top group needs a selected index, since
        // getCurrentPage indexes with it and a new group starts at -1.
        if (groups == null || groups.size() <= 0) {
            return null;
        }
        return ((TabGroup)groups.get(groups.size() - 1)).getCurrentPage();
    }

    private void showCurrentPage() {
        QuoteData data = currentPage();
        View view = data.getView();
        if (view != null && contentView != null) {
            contentView.removeAllViews();
            // The view replaces whatever was shown and fills the area; a null view or content area
            // leaves the old view in place.
            contentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // Only a view that supplies a title struct changes the title bar.
            if (view instanceof ComponentContainerListener && AppHolder.getContextHolder() != null && AppHolder.getContextHolder().getTitleBar() != null) {
                AppHolder.getContextHolder().getTitleBar().setTitleBarStruct(((ComponentContainerListener) view).getTitleStruct(), null);
            }
        }
    }

    public AccountInfo getAccountInfo() {
        QuoteData data = currentPage();
        if (data instanceof AccountInfo) {
            return (AccountInfo)data;
        }
        return null;
    }

    public void pushPage(int id) {
        // Always starts a new group on top, even when a group with the same id exists, and leaves
        // the shown page without onBackground.
        QuoteData data = AppHolder.getQuote(id);
        TabGroup group = new TabGroup(this, data.getGroupId());
        group.addPage(data);
        group.setSelectedIndex(0);
        groups.add(group);
        showCurrentPage();
    }

    public void switchToPage(int id) {
        //查找缓存
        QuoteData data = findPage(id);
        if (data == null) {
            data = AppHolder.getQuote(id);
        }
        QuoteData dataFirst = ((TabGroup)groups.get(groups.size() - 1)).getCurrentPage();
        if (dataFirst.getPageId() == id) {
            return;
        }
        int index = placePage(data);
        if (index != -1) {
            ((TabGroup)groups.get(groups.size() - 1)).setSelectedIndex(index);
            // Pages 2682 and 2604 are brought forward without the stored param.
            if (runtimeParam != null && data.getPageId() != 2682 && data.getPageId() != 2604) {
                data.setRuntimeParam(runtimeParam);
            }
            data.onForeground();
            showCurrentPage();
        }
    }

    public QuoteData findPage(int id) {
        int size = groups.size();
        // Top group first, so a page held in two groups is found in the upper one; null when no
        // group holds the id.
        for (int i = size - 1; i >= 0; i--) {
            TabGroup group = (TabGroup)groups.get(i);
            int index = group.indexOfPage(id);
            if (index != -1) {
                return group.getPage(index);
            }
        }
        return null;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        QuoteData cur = currentPage();
        cur.onForeground();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        if (buttonBar instanceof ComponentLifecycle2) {
            ((ComponentLifecycle2)buttonBar).onBackground();
        }
        currentPage().onBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (buttonBar instanceof ComponentLifecycle2) {
            ((ComponentLifecycle2)buttonBar).onRemove();
        }
        // Every held page gets onRemove, not only the shown ones, and groups keeps them
        // afterwards.
        for (int i = groups.size() - 1; i >= 0; i--) {
            releaseGroup((TabGroup)groups.get(i));
        }
    }

    @Override
    public void onNotify() {
        super.onNotify();
        // Every page of every group is notified, including those behind the current one.
        for (int i = 0, size = groups.size(); i < size; i++) {
            TabGroup group = (TabGroup)groups.get(i);
            QuoteData data = group.getCurrentPage();
            if (data != null) {
                ArrayList pages = group.getPages();
                for (int j = 0, s2 = pages.size(); j < s2; j++) {
                    QuoteData data2 = (QuoteData)pages.get(j);
                    data2.onNotify();
                }
            }
        }
    }

    @Override
    public void onRequest(int requestId) {
    }

    @Override
    public void setRuntimeParam(RuntimeParam param) {
        // Stored so that pages switched to later get it too; the bar and the current page get it
        // now.
        runtimeParam = param;
        if (buttonBar instanceof ComponentLifecycle2) {
            ((ComponentLifecycle2)buttonBar).parseRuntimeParam(param);
        }
        QuoteData current = currentPage();
        current.setRuntimeParam(param);
    }

    public void updateTheme() {
        if (buttonBar != null) {
            buttonBar.initThemeAndView();
        }
        if (container != null) {
            container.setBackgroundColor(ThemeUtil.getThemeColor(HexinApplication.getAppContext(), R.color.global_bg));
        }
        if (contentView != null) {
            contentView.setBackgroundColor(ThemeUtil.getThemeColor(HexinApplication.getAppContext(), R.color.global_bg));
        }
    }

    @Override
    public void onSelectedIdChange(int id) {
        // The bar's ids are all switchToPage needs, so onSelectedChange does nothing.
        switchToPage(id);
    }

    @Override
    public void onSelectedChange(int index, int id) {
    }

    @Override
    public void notifyThemeChanged() {
        updateTheme();
    }
}
