/*
 * Shows a paged grid of entry icons in a ViewPager, with page dots drawn over it. loadContent
 * parses data.content into EntryItem objects and passes them to event.notifyNodeDataArrive.
 * handleNodeData rebuilds the pages: it sorts the entries, splits them into pages of up to 12
 * entries in 4 columns, builds one GridView per page and refreshes EntryPagerAdapter, which
 * reaches gridViews through the static getters. A click resolves the entry's jumpUrl: link type
 * 2602 dispatches a trade request directly, 2203 first resets the market preferences, and every
 * other url goes to UrlIntentHandler. A one-time auto-scroll on first display is remembered in a
 * boolean preference.
 */
package com.evtanix.android.component.firstpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.evtanix.android.view.PageIndex;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.optimize.EntryAutoScrollTask;
import com.evtanix.optimize.EntryOrderComparator;
import com.evtanix.optimize.EntryGridAdapter;
import com.evtanix.optimize.EntryItemHolder;
import com.evtanix.optimize.EntryItem;
import com.evtanix.optimize.EntryPageChangeListener;
import com.evtanix.optimize.EntryPagerAdapter;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockRecord;
import com.evtanix.optimize.UrlIntentHandler;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.LinkUtils;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryList extends AbsFirstpageNode implements View.OnClickListener {

    private ViewPager pager = null;
    private PageIndex pageIndex = null;
    private LayoutInflater inflater = null;
    private ArrayList entries = null;
    private ArrayList gridViews = null;
    private EntryPagerAdapter pagerAdapter = null;
    
    private UrlIntentHandler urlHandler = null;
    private ViewGroup.LayoutParams containerParams = null;
    /**
     * The item size comes from dimension resources when the field is initialised; grid adapters
     * read it through getGridItemParams.
     */
    private AbsListView.LayoutParams gridItemParams = new AbsListView.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_width),
            getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_height));
    
    /**
     * Orders entries before they are split into pages.
     */
    private Comparator comparator = new EntryOrderComparator(this);
    
    
    public EntryList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        pager = (ViewPager)findViewById(R.id.viewpager);
        
        // The page index is not part of the layout; it is created here and painted by hand in
        // drawPageIndex.
        pageIndex = new PageIndex(getContext());
        pageIndex.setPosition(1);
        pageIndex.setType(2);
        
        pagerAdapter = new EntryPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new EntryPageChangeListener(this));
        urlHandler = new UrlIntentHandler();
        // Full-size container params that helpers fetch through getContainerParams.
        containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    
    @Override
    protected void loadContent(ComponentData data, ComponentEvent event) {
        // Null content, an empty array or unparseable JSON all end without notification.
        if (data == null || data.content == null) {
            return;
        }
        ArrayList items = parseAndFilterItems(data.content);
        if (items != null && items.size() != 0) {
            event.notifyNodeDataArrive(items);
        }
    }


    @Override
    public void handleNodeData(Object data) {
        if (!(data instanceof ArrayList)) {
            setVisibility(View.GONE);
        }
        
        if (gridViews == null) {
            gridViews = new ArrayList();
        } else {
            // The last data's pages leave the pager while the list still holds them
            // (EntryPagerAdapter.destroyItem removes by position).
            pager.setAdapter(null);
            gridViews.clear();
            pager.setAdapter(pagerAdapter);
        }
        
        ArrayList items = (ArrayList)data;
        // Entries are rebuilt on each call, and every element is cast to EntryItem.
        entries = new ArrayList();
        for (Object object : items) {
            entries.add((EntryItem)object);
        }
        
        //排序
        Collections.sort(entries, comparator);
        
        // The page count rounds up: 25 entries give 2 + 1 = 3 pages, 24 give 2, and 0 give 0.
        int pages = entries.size() / 12;
        if (entries.size() % 12 != 0) {
            pages += 1;
        }
        
        //create grid views
        for (int i = 0; i < pages; i++) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(4);
            // Each grid receives the whole sorted list plus its page number i, and its adapter
            // selects that page's slice.
            EntryGridAdapter entryGridAdapter = new EntryGridAdapter(this, entries, i);
            grid.setAdapter(entryGridAdapter);
            grid.setClipChildren(false);
            grid.setClickable(true);
            grid.setFocusable(true);
            grid.setSelector(R.color.transparent);
            gridViews.add(grid);
        }
        
        //设置pageindex
        pageIndex.setCount(pages);
        
        //刷新adapter
        pagerAdapter.notifyDataSetChanged();
        
        // The flag stays false until setAutoScrollComplete stores true, so this animation runs at
        // most once per install.
        boolean isAutoScroll = PreferenceHelper.getBoolean(getContext(), "sp_firstpage",
                "sp_key_firstpage_entrylist_autoscroll", false);
        if(pages > 1&&!isAutoScroll){//第一次的动画，只有一次，以后不再动画
            // ViewPager clamps the index to its page count, so with 2 pages this shows the last
            // page. EntryAutoScrollTask is then posted to run 5 s later.
            pager.setCurrentItem(2);
            postDelayed(new EntryAutoScrollTask(this), 5000L);
        }
    }


    @Override
    protected void refreshContent(ComponentData data, ComponentEvent event) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the page index paints over the grids.
        super.dispatchDraw(canvas);
        
        //draw pageIndex
        drawPageIndex(canvas);
    }

    @Override
    public void notifyThemeChanged() {
        notifyAdapters();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The clicked view's tag is cast to EntryItemHolder; a holder without an entry does
        // nothing.
        EntryItemHolder holder = (EntryItemHolder)tag;
        
        if (holder.entry != null) {
            handleEntryClick(holder.entry);
        }
    }
    
    /*************************************模块点击 start*********************************************/
    private void handleEntryClick(EntryItem item) {
        if (item == null) {
            return;
        }
        int status = (int)Integer.parseInt("G037.08.11".substring(2).replace(".", ""));
        String url = item.jumpUrl;
        // An entry without a jumpUrl does nothing.
        if(url==null) return;
        // For web-id urls the link type decides the route. Type 2602 is handled here and returns
        // early, while other types send a tracking record and fall through to UrlIntentHandler.
        if (UrlIntentHandler.isWebIdUrl(url)) {
            /**
             * 跳转到2203页面时需要把大盘设置成沪深A,所以需要重设置大盘设置项
             * */
            String id = LinkUtils.getLinkType(url);
            RequestMessage msg;
            //交易已登录时跳转到2607
            if(TextUtils.equals(id, "2602")){
                // Not logged in: request 2602. Logged in with curFrameid 0: lastPosition is reset
                // and request 2607 is sent. Logged in otherwise: request 2607 carries a
                // StockRecord with frame ids 2607 and curFrameid as a type-21 param.
                msg = new RequestMessage(1, 2602);
                ComponentContainer container = AppHolder.getUserSettings();
                if(container!=null&&container.isLogin()){
                    if(WeiTuoActionbarFrame.curFrameid==0){
                        WeiTuoActionbarFrame.lastPosition = 0;
                        msg = new RequestMessage(0, 2607);
                    }else{
                        msg = new RequestMessage(0, 2607);
                        StockRecord record = new StockRecord("", "");
                        record.setFrameIds(2607, WeiTuoActionbarFrame.curFrameid);
                        RuntimeParam param = new RuntimeParam(21, record);
                        msg.setParam(param);
                    }
                }
                AppHolder.getCbasReporter().sendTrackingRecord("2790.1.1.1." + item.tjId + ".weituo",
                        1, CbasReporter.getReportTime(), 100, 100);
                AppHolder.dispatchAction(msg);
                return;
            }else if(TextUtils.equals(id, "2203")){
                // Market preferences are reset before the page for this link type opens.
                resetMarketSettings();
            }
            AppHolder.getCbasReporter().sendTrackingRecord("2790.1.1.1." + item.tjId + "." + id,
                1, CbasReporter.getReportTime(), 100, 100);
        }
        // The url is handed over with the entry title as its name, and the context is cast to
        // Activity.
        urlHandler.shouldOverrideUrlWithName(null,
                url,
                null,
                null,
                (Activity)getContext(),
                null,
                true,
                ""+item.title);
    }
    
    private void resetMarketSettings() {
        //设置大盘设置项为沪深A股
        PreferenceHelper.putValue(getContext(), "_sp_hexin_table", "gg_market_id", 0);
        PreferenceHelper.putValue(getContext(), "_sp_hexin_table", "market_name", "沪深A");
        PreferenceHelper.putValue(getContext(), "_sp_hexin_table", "market_sort_order_id", 0);
    }
    /*************************************模块点击 end*********************************************/

    private void drawPageIndex(Canvas canvas) {
        // Recreates the index if it is null.
        if (pageIndex == null) {
            pageIndex = new PageIndex(getContext());
        }
        
        // Translating by scrollX keeps the dots fixed relative to the visible area. The y offset
        // is 95% of the height, for example 190 px for a 200 px view, and both offsets are undone
        // afterwards.
        int scrollX = getScrollX();
        int scrollY = (int)(getHeight() * 0.95);
        canvas.translate(scrollX, scrollY);
        pageIndex.draw(canvas);
        canvas.translate(-scrollX, -scrollY);
    }
    
    private void notifyAdapters() {
        // Refreshes the pager first and then each page's grid adapter, so theme changes reach
        // every visible icon.
        pagerAdapter.notifyDataSetChanged();
        
        if (gridViews != null) {
            for (int i = 0; i < gridViews.size(); i++) {
                ((EntryGridAdapter)((GridView)gridViews.get(i)).getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * 解析item
     * */
    public static ArrayList parseAndFilterItems(String json) {
        // Null or "" input returns null rather than an empty list, and a JSONException discards
        // the whole parse and returns null. Every array element becomes an entry. Absent string
        // keys leave the EntryItem defaults, and tjid becomes "" when missing.
        ArrayList entries = new ArrayList();
        if (json == null || "".equals(json)) {
            return null;
        }
        int status = (int)Integer.parseInt("G037.08.11".substring(2).replace(".", ""));
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                EntryItem item = new EntryItem();
                if (obj.has("title")) {
                    item.title = obj.getString("title");
                }
                if (obj.has("imgurl")) {
                    item.iconUrl = obj.getString("imgurl");
                }
                if(obj.has("pic")){
                    item.hotUrl = obj.getString("pic");
                }
                if (obj.has("jumpurl")) {
                    item.jumpUrl = obj.getString("jumpurl");
                }
                if (obj.has("position")) {
                    item.rank = obj.optInt("position");
                }
                if (obj.has("version")) {
                    item.version = obj.optInt("version");
                }
                if (obj.has("sversion")) {
                    item.sversion = obj.optInt("sversion");
                }
                if (obj.has("eversion")) {
                    item.eversion = obj.optInt("eversion");
                }
                
                item.tjId = obj.optString("tjid");
                entries.add(item);
            }
            return entries;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * 设置自动滚动完成标志
     * */
    public void setAutoScrollComplete() {
        // After this write, later calls to handleNodeData skip the auto-scroll.
        PreferenceHelper.setBoolean(getContext(), "sp_firstpage",
                "sp_key_firstpage_entrylist_autoscroll", true);
    }

    @Override
    public void onForeground() {
        super.onForeground();
    }
    
    
    
    /**
     * Static accessors through which the pager adapter, page listener and scroll task reach
     * private state.
     */
    public static PageIndex getPageIndex(EntryList entryList) {
        return entryList.pageIndex;
    }

    public static ViewPager getPager(EntryList entryList) {
        return entryList.pager;
    }

    public static ArrayList getGridViews(EntryList entryList) {
        return entryList.gridViews;
    }

    public static LayoutInflater getInflater(EntryList entryList) {
        return entryList.inflater;
    }

    public static ViewGroup.LayoutParams getContainerParams(EntryList entryList) {
        return entryList.containerParams;
    }

    public static AbsListView.LayoutParams getGridItemParams(EntryList entryList) {
        return entryList.gridItemParams;
    }


    @Override
    public void onPageFinishInflate() {
    }
}
