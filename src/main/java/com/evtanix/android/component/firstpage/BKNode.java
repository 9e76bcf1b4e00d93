/*
 * Shows a first-page card with a list of items that are parsed from a JSON array and kept in a
 * local cache file. loadContent reads the cache file, or the bundled asset if the cache is empty,
 * and refreshContent fetches fresh text from the entity's dataUrl and overwrites that cache. Both
 * parse the text into NodeItem objects and pass them to event.notifyNodeDataArrive. handleNodeData
 * sorts the items, fills the adapter and keeps a 15-second message 0 cycling on refreshHandler.
 * The static accessors at the end let the helper classes in the optimize package reach this node's
 * private state.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.optimize.BKNodeListAdapter;
import com.evtanix.optimize.NodeHeightComparator;
import com.evtanix.optimize.BKDownloadTask;
import com.evtanix.optimize.BKFetchTask;
import com.evtanix.optimize.NodeItem;
import com.evtanix.optimize.BKRefreshHandler;
import com.evtanix.optimize.NodeImageLoader;
import com.evtanix.optimize.ComponentData;
import com.evtanix.optimize.ComponentEvent;
import com.evtanix.optimize.BitmapDownloadListener;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.AppUtils;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The animation callbacks tie list redraws and the 15-second timer to the fade-in. Item clicks
 * open the item's url in the common browser. Bitmap download completion posts BKDownloadTask.
 */
public class BKNode extends AbsFirstpageNode implements Animation.AnimationListener, AdapterView.OnItemClickListener, BitmapDownloadListener, ComponentLifecycle2 {

    private TextView titleView = null;
    private ListView contentList = null;
    private LayoutInflater inflater = null;
    private ImageView iconView = null;
    private LinearLayout bkLayout = null;
    private View dividerView = null;
    
    private BKNodeListAdapter adapter = null;
    
    private Animation fadeInAnimation;
    
    private String dataJson = null;
    
    /**
     * Holds the entity's iconUrl as set in setEnity, or null when the entity is null; helpers read
     * it through getTjId.
     */
    private String tjId = null;
    
    //上一次联网的时间
    private long lastUpdateTime = 0;
    
    //刷新次数
    private int refreshCount = 1;
    
    /**
     * Message what 0 is the only message this class sends or removes; what it does is handled by
     * BKRefreshHandler.
     */
    private Handler refreshHandler = new BKRefreshHandler(this);
    
    //排序比较器
    private Comparator comparator = new NodeHeightComparator(this);
    
    /**
     * The last list accepted by handleNodeData, sorted in place by the comparator; it stays null
     * until a list of at least three items arrives.
     */
    private ArrayList items = null;
    
    
    
    public BKNode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Kept so the adapter can inflate rows through getInflater.
        inflater = LayoutInflater.from(getContext());
        titleView = (TextView)findViewById(R.id.title);
        contentList = (ListView)findViewById(R.id.content_list);
        // The adapter receives the node itself and reads items, inflater and animation through the
        // static accessors below.
        adapter = new BKNodeListAdapter(this);
        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(this);
        iconView = (ImageView)findViewById(R.id.icon);
        bkLayout = (LinearLayout)findViewById(R.id.firstpage_bk_layout);
        dividerView = (View)findViewById(R.id.divider);
        contentList.setDividerHeight(1);
        
        //动画
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lgt_fade_in);
        
        //换肤
        contentList.setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(), R.color.list_divide_color)));
        iconView.setImageBitmap(ThemeUtil.getBitmap(getContext(), R.drawable.first_page_lgt_icon));
        bkLayout.setBackgroundResource(ThemeUtil.getResourceId(getContext(), R.drawable.firstpage_node_bg_img));
        dividerView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.list_divide_color));
        titleView.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    protected void loadContent(ComponentData data, ComponentEvent event) {
        // A null entity gives no notification, so the card keeps whatever it showed before.
        if(data == null) return;
        //从本地缓存加载
        File file = getContext().getCacheDir();
        if(!file.exists()){
            file.mkdirs();
        }
        // Example path: <cacheDir>/firstpage/<getCacheFileName("lgt_default.txt")>, which is the
        // same file that refreshContent writes.
        file = new File(file.getAbsolutePath() + File.separator + "firstpage"
                + File.separator + getCacheFileName("lgt_default.txt"));
        String localdata = AppUtils.readFile(file);//先取本地缓存数据
        // A missing or empty cache falls back to the bundled asset firstpage/lgt_default.txt,
        // which does not go through getCacheFileName.
        if(localdata==null||"".equals(localdata)){
            //读assets
            String assetPath = "firstpage" + File.separator + "lgt_default.txt";
            localdata = AppUtils.readAsset(getContext().getAssets(), assetPath);
        }
        // When both sources are empty, nothing is notified and dataJson stays unchanged.
        if(localdata!=null&&!"".equals(localdata)){
            this.dataJson = localdata;
            // parseData returns null on malformed JSON, and handleNodeData then collapses the
            // card.
            ArrayList nodeData = parseData(dataJson);
            event.notifyNodeDataArrive(nodeData);
        }
    }
    
    @Override
    public void handleNodeData(Object data) {
        // Collapsing to zero height keeps the view in the layout rather than removing it.
        if(!(data instanceof ArrayList)){
            //数据错误
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }else{
            this.items = (ArrayList)data;
            // Fewer than three items also collapses the card. For example, with 2 items the height
            // becomes 0, the adapter keeps its previous items and no refresh timer is scheduled.
            if(items.size()<3){
                setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            }else{
                setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                
                //排序
                Collections.sort(items, comparator);
                
                //adapt
                adapter.setItems(items);
                
                adapter.notifyDataSetChanged();
                //启动下一次设置
                refreshHandler.removeMessages(0);
                // Pending message 0 is removed first so that repeated data arrivals leave a single
                // 15 000 ms timer queued.
                refreshHandler.sendEmptyMessageDelayed(0, 15000L);
            }
        }
    }
    
    
    /**
     * Each array element becomes a NodeItem; absent keys give "" from optString and 0 from optInt
     * or optLong. "position" becomes height, which the comparator sorts on. Null or "" input
     * returns null, "[]" returns an empty list, and any JSONException drops the whole list and
     * returns null.
     */
    public ArrayList parseData(String json){
        if(json == null||"".equals(json)){
            return null;
        }
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for(int i=0;i<array.length();i++){
                NodeItem item = new NodeItem();
                JSONObject obj = array.getJSONObject(i);
                item.title = obj.optString("name");
                item.content = obj.optString("content");
                item.headUrl = obj.optString("iconurl");
                item.count = obj.optString("num");
                item.time = obj.optLong("time");
                item.url = obj.optString("url");
                item.height = obj.optInt("position");
                item.msgUrl = obj.optString("fiurl");
                list.add(item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public void refreshContent(ComponentData data, ComponentEvent event) {
        // fetchText runs on the calling thread, so this method blocks for the length of the
        // network request.
        if(data==null||data.dataUrl==null) return;
        final String json = AppUtils.fetchText(data.dataUrl);
        // The time is recorded even when the fetch returns nothing, so the 30-minute check in
        // onForeground counts from the last attempt.
        lastUpdateTime = System.currentTimeMillis();
        if(json!=null&&!"".equals(json)){
            System.out.println("data=" + json);
            dataJson = json;
            
            File file = getContext().getCacheDir();
            file = new File(file.getAbsolutePath() + File.separator + "firstpage"
                    + File.separator + getCacheFileName("lgt_default.txt"));
            // Overwriting the cache lets the next loadContent start from this response instead of
            // the asset.
            AppUtils.writeFile(file, json);
            
            ArrayList nodeData = parseData(dataJson);
            event.notifyNodeDataArrive(nodeData);
        }
        
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();
    }

    @Override
    public void onBackground() {
        refreshHandler.removeMessages(0);
    }

    @Override
    public void onForeground() {
        // 1000*60*30 = 1 800 000 ms, so a background fetch starts only when the last attempt was
        // over 30 minutes ago. A lastUpdateTime of 0 means refreshContent has not run yet, and no
        // fetch is started.
        if (System.currentTimeMillis() - lastUpdateTime > 1000 * 60 * 30l && lastUpdateTime != 0 && getFirstpageNodeEnity() != null) {
            ThreadPool.getExecutor().execute(new BKFetchTask(this));
        }
        //重新设置handler到bk项的timer
        refreshHandler.removeMessages(0);
        // The timer restarts on every return to the foreground, after onBackground removed it.
        refreshHandler.sendEmptyMessageDelayed(0, 15000L);
    }

    @Override
    public void onPageFinishInflate() {
    }

    
    /**
     * NodeImageLoader is posted to this view's message queue rather than run inline.
     */
    private void refreshView() {
        post(new NodeImageLoader(this));
    }
    
    public void setAnnmationIn(){
        contentList.setAnimation(fadeInAnimation);
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        // Refreshing the adapter at the start of the fade makes the new rows appear under the
        // animation.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starts the next 15-second cycle only after the fade has finished.
        refreshHandler.sendEmptyMessageDelayed(0, 15000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void setEnity(ComponentData enity) {
        super.setEnity(enity);
        // A null entity clears the title and tjId.
        titleView.setText(enity==null?"":enity.title);
        this.tjId = enity==null?null:enity.iconUrl;
        refreshView();
    }
    
    
    
    //换肤
    public void changeBackground() {
        contentList.setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(),
                R.color.list_divide_color)));
        iconView.setImageBitmap(ThemeUtil.getBitmap(getContext(), R.drawable.first_page_lgt_icon));
        bkLayout.setBackgroundResource(ThemeUtil.getResourceId(getContext(), R.drawable.firstpage_node_bg_img));
        dividerView.setBackgroundColor(ThemeUtil.getColor(getContext(),
                R.color.list_divide_color));
        titleView.setTextColor(ThemeUtil.getColor(
                getContext(), R.color.text_dark_color));
        // After the theme colours are reapplied, the rows and the icon are refreshed so they pick
        // up the new theme as well.
        adapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public int OnNotifyProcess(String cmd) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        NodeItem item = (NodeItem)parent.getItemAtPosition(position);
        // Clicks are ignored until an entity is set. Otherwise a tracking record keyed by the
        // entity's statCode is sent, and then a RequestMessage(1, 2804) carrying a browser entity
        // for the item's url is dispatched.
        if(this.entity!=null){
        	AppHolder.getCbasReporter().sendTrackingRecord("2790.1.9.1." + this.entity.statCode,
        			1,  CbasReporter.getReportTime(),100, 100);
        	
            RequestMessage requestMessage = new RequestMessage(1,2804);
            RuntimeParam param = new RuntimeParam(19,CommonBrowserLayout.createCommonBrowserEnity(entity==null?"":this.entity.title, item.url));
            requestMessage.setParam(param);
            AppHolder.dispatchAction(requestMessage);
        }
    }
    
    
    @Override
    public void onBitmapDownloadComplete() {
        // Posting makes BKDownloadTask run through this view's message queue.
        post(new BKDownloadTask(this));
    }

    
    
    
    
    
    //
    public static int setRefreshCount(BKNode node, int refreshCount) {
        // Static accessors for the optimize helpers; setRefreshCount returns the value it stored.
        return node.refreshCount = refreshCount;
    }
    
    public static Animation getFadeInAnimation(BKNode node) {
        return node.fadeInAnimation;
    }

    public static LayoutInflater getInflater(BKNode node) {
        return node.inflater;
    }

    public static int nextRefreshCount(BKNode node) {
        // Post-increment returns the old value: with a count of 1 the call returns 1 and leaves
        // the field at 2.
        return node.refreshCount++;
    }

    public static int getRefreshCount(BKNode node) {
        return node.refreshCount;
    }

    public static ArrayList getItems(BKNode node) {
        return node.items;
    }

    public static BKNodeListAdapter getAdapter(BKNode node) {
        return node.adapter;
    }

    public static String getTjId(BKNode node) {
        return node.tjId;
    }

    public static ImageView getIconView(BKNode node) {
        return node.iconView;
    }

    public static ListView getContentList(BKNode node) {
        return node.contentList;
    }

    public static void triggerRefresh(BKNode node) {
        node.refreshView();
    }

}
