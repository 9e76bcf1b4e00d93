/*
 * Reads a line-based table from assets once, in the constructor, into a map of pages by frame id
 * and an ordered tab list. Lookups afterwards are plain reads. Each line that is not blank and
 * does not start with # begins with a keyword: page, navipage or pagequeue register a page, queue
 * adds a sub-page to an earlier queue page, and tab adds a bottom tab. A line may carry an @qsid
 * prefix so that a broker-specific entry replaces the generic one for its frame.
 */
package com.evtanix.plat.android;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面配置：帧id -> 页面布局和标题，以及底部Tab列表；读自 assets/pages/page_table.txt
 */
public class PageTable {

    public static final String TABLE_FILE = "pages/page_table.txt";

    /** 页面的宿主方式：普通页面、NaviPage（交易等带按钮栏的子页面宿主）、PageQueue（左右滑动的一组页面） */
    public static final int KIND_PAGE = 0;
    public static final int KIND_NAVI = 1;
    public static final int KIND_QUEUE = 2;

    /** 一个页面：帧id、宿主方式、布局资源id、标题 */
    public static class Page {
        public int frameId;
        public int kind;
        public int layoutId;
        public String title;
        /** PageQueue的子页面（frameId为子页面id），按滑动顺序 */
        public ArrayList subPages = new ArrayList();
    }

    /** 一个Tab：帧id、文字资源id、图标资源id(0表示没有) */
    public static class Tab {
        public int frameId;
        public int textResId;
        public int iconResId;
    }

    private final HashMap pages = new HashMap();
    private final ArrayList tabs = new ArrayList();
    /**
     * Frames that got a matching broker line; generic lines for these frames that come later are
     * ignored.
     */
    private final java.util.HashSet brokerFrames = new java.util.HashSet();

    public PageTable(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        // The qsid setting decides which @ lines apply. A null value matches none of them, because
        // equals(null) is false.
        String qsid = new com.evtanix.optimize.SharedPrefs(context).getValue("qsid");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(TABLE_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // 券商专用的行“@<qsid> page ...”：只在设置里的qsid(SharedPrefs)相同时生效，并覆盖同一帧的通用行
                boolean brokerLine = line.startsWith("@");
                if (brokerLine) {
                    int sp = line.indexOf(' ');
                    // If there is no space after the prefix, or the qsid is different, the whole
                    // line is dropped.
                    if (sp < 0 || !line.substring(1, sp).equals(qsid)) {
                        continue;
                    }
                    line = line.substring(sp + 1).trim();
                }
                // Splits into at most four fields, so the fourth keeps any inner spaces. For
                // example, in "page 100 layout_x My Title", f[3] is "My Title".
                String[] f = line.split("\\s+", 4);
                if (f.length < 3) {
                    continue;
                }
                // Unknown keywords leave the kind at KIND_PAGE and fall through to the queue and
                // tab checks below.
                int kind = "navipage".equals(f[0]) ? KIND_NAVI : "pagequeue".equals(f[0]) ? KIND_QUEUE : KIND_PAGE;
                if ("page".equals(f[0]) || kind != KIND_PAGE) {
                    Page page = new Page();
                    page.kind = kind;
                    page.frameId = Integer.parseInt(f[1]);
                    // getIdentifier returns 0 for unknown names, and that drops the entry below.
                    page.layoutId = res.getIdentifier(f[2], "layout", pkg);
                    page.title = f.length > 3 ? f[3] : null;
                    // 布局不存在的页面不登记
                    if (page.layoutId != 0 && (brokerLine || !brokerFrames.contains(Integer.valueOf(page.frameId)))) {
                        pages.put(Integer.valueOf(page.frameId), page);
                    }
                    if (brokerLine && page.layoutId != 0) {
                        brokerFrames.add(Integer.valueOf(page.frameId));
                    }
                } else if ("queue".equals(f[0]) && f.length > 3) {
                    // queue <队列帧id> <子页面id> <布局名> [标题]：PageQueue里滑动的一页，须在队列行之后
                    Page queue = getPage(Integer.parseInt(f[1]));
                    // Because of the four-field split, f[3] holds the layout name plus an optional
                    // title, which are split again here. A queue line whose queue frame or layout
                    // is unknown is dropped.
                    String[] g = f[3].split("\\s+", 2);
                    Page sub = new Page();
                    sub.frameId = Integer.parseInt(f[2]);
                    sub.layoutId = res.getIdentifier(g[0], "layout", pkg);
                    sub.title = g.length > 1 ? g[1] : null;
                    if (queue != null && sub.layoutId != 0) {
                        queue.subPages.add(sub);
                    }
                } else if ("tab".equals(f[0])) {
                    Tab tab = new Tab();
                    tab.frameId = Integer.parseInt(f[1]);
                    tab.textResId = res.getIdentifier(f[2], "string", pkg);
                    // Icon names are looked up as drawables. A missing icon stays 0, which Hexin
                    // shows as no icon.
                    tab.iconResId = f.length > 3 ? res.getIdentifier(f[3].trim(), "drawable", pkg) : 0;
                    // Tabs keep file order, and that order gives the index used by indexOfTab and
                    // Hexin.onTabChanged.
                    if (tab.textResId != 0) {
                        tabs.add(tab);
                    }
                }
            }
        } catch (IOException e) {
            // Parsing stops at the first read error, and the pages and tabs read before it are
            // kept.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public Page getPage(int frameId) {
        return (Page) pages.get(Integer.valueOf(frameId));
    }

    public ArrayList getTabs() {
        return tabs;
    }

    /** 帧id所在的Tab序号，不是Tab页面时为-1 */
    public int indexOfTab(int frameId) {
        // If a frame appears in more than one tab, the first one is returned.
        for (int i = 0; i < tabs.size(); i++) {
            if (((Tab) tabs.get(i)).frameId == frameId) {
                return i;
            }
        }
        return -1;
    }
}
