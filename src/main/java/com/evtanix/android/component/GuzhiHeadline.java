/*
 * Shows a quote header for one instrument. A host passes a StockInfo2 through parseRuntimeParam,
 * request() sends its stock code through AppHolder, and receive() turns each ConnectionEvent into
 * text and color arrays that are posted to the UI thread for bindColumns. The state field links
 * the lifecycle calls: onForeground sets 1 and onBackground sets 3. clear() blanks the columns at
 * once in state 1, or in state 3 sets state 2 so that the next onForeground blanks them.
 * onFinishInflate must run before onForeground or parseRuntimeParam, because both use the
 * PageLoader it creates.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ColumnUpdateTask;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.HeadlineClickListener;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.PageLoader;
import com.evtanix.optimize.PageView;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * 股指头部控件
 */
public class GuzhiHeadline extends LinearLayout implements
        ComponentLifecycle2, ComponentHost,PageView {
    
    /**
     * Field ids read from each event. Entry i fills the view at columnIds[i], so both arrays must
     * keep the same length and order.
     */
    private static final int[] DATA_IDS = new int[] { 10, 34318, 
        34315, 7, 8, 9, 19 };

    /**展示字段的id */
    private final int[] columnIds = new int[] { R.id.col_0, R.id.col_1, R.id.col_2,
            R.id.kaipan_value, R.id.col_5, R.id.col_6, R.id.col_7};
    
    //四个元素的颜色
    private int [] labelIds = {R.id.kaipan,R.id.chengjiao,R.id.heightest,R.id.lowest};

    /** 状态码 */
    private int state;

    /** 股票数据 */
    private StockInfo2 stockInfo;
    
    private PageLoader pageLoader;
    

    public GuzhiHeadline(Context context) {
        super(context);
    }

    public GuzhiHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageLoader = new PageLoader();
    }

    
    /**
     * Returns the id FrameManager assigns to this view, or 0 when the lookup throws, so request()
     * still sends with id 0.
     */
    private int getinstanceid(){
        int savedState = 0;
        try {
            savedState = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return savedState;
    }

    
    /**
     * 页面展开时，发送关联关系
     */
    @Override
    public void onForeground() {
        AppHolder.addListener(this);
        // State 2 means clear() ran while in background, so the stale columns are blanked before
        // the view shows again.
        if (state == 2) {// 重新启动
            resetColumns();
        }
        state = 1;
        if(!AppUtils.shouldSkipPreload()){
            pageLoader.preload(17);
        }
        setPriceTextColor();
        setBackgroundResource(ThemeUtil.getDrawableRes(getContext(),R.drawable.stockprice_head));
    }
    
    /**
     * Every id in labelIds must resolve to a TextView in the inflated layout, or the cast or
     * setTextColor fails.
     */
    private void setPriceTextColor(){
        int color = ThemeUtil.getColor(this.getContext(), R.color.text_dark_color);
        for(int i=0;i<labelIds.length;i++){
          TextView textview = (TextView) findViewById(labelIds[i]);
          textview.setTextColor(color);
        }
    }
    
    

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            // A type-30 parameter must carry a RuntimeParamValue, or the cast throws. Only id 6075
            // opens page_gz_price, and it passes whatever stockInfo is held, which may still be
            // null. For other types, only a StockInfo2 value is kept.
            if(param.getType()==30 ){
                if(((RuntimeParamValue) param.getValue()).getId()==6075){
                    pageLoader.showPage(this.getContext(),R.layout.page_gz_price,stockInfo);
                }
            }else{
                Object obj = param.getValue();
                if(obj instanceof StockInfo2){
                    stockInfo = (StockInfo2)obj;
                    // The click listener is installed only here, so the header ignores taps until
                    // stock info arrives.
                    setClickListener();
                }
            }
        }
    }

    @Override
    public void onActivity() {
        clear();
    }

    private void setClickListener() {
        this.setOnClickListener(new HeadlineClickListener(this));
    }

    @Override
    public void onBackground() {
        AppHolder.removeListener(this);
        state = 3; // 设为页面还原态
    }

    /**
     * 请求类型2223的数据
     */
    public void request() {
        // Nothing is sent without a stock or with an empty code. For code "000001" the parameter
        // string is "\r\nstockcode=000001".
        if (stockInfo != null) {
            String stockCode = stockInfo.stockCode;
            if (stockCode != null && !"".equals(stockCode)) {
                String params = "\r\n" + "stockcode" + '=' + stockCode;
                AppHolder.sendRequestWithParam(
                        2223,
                        1253, getinstanceid(), params);
            }
        }
    }

    @Override
    public void receive(ComponentEvent2 data) {
        // Other event types are ignored. getData and getDataColor results are stored unchanged and
        // may be null, and bindColumns skips such columns.
        if(data instanceof ConnectionEvent){
            ConnectionEvent curveData = (ConnectionEvent) data;
            // 注册页面要显示的列 如果字段比较多，就要考虑用数组拷贝了
            String[][] datas = new String[DATA_IDS.length][];
            int[][] colors = new int[DATA_IDS.length][];
            
            for (int i = 0; i < DATA_IDS.length; ++i) {
                if(DATA_IDS[i]==4){
                    datas[i] = new String[1];
                    if(curveData.getValue(DATA_IDS[i])!=null){
                        datas[i][0] = curveData.getValue(DATA_IDS[i]).toString();
                    }
                    colors[i] = new int[1];
                    colors[i][0] = -1;
                }else{
                    datas[i] = curveData.getData(DATA_IDS[i]);
                    colors[i] = curveData.getDataColor(DATA_IDS[i]);
                }
            }
            // 刷新页面放在UI线程去执行
            post(new ColumnUpdateTask(this, datas, colors));
            Logger.logclick(2210,1263,data.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }

    }

    /**
     * Blanks the columns now in foreground (1), or defers in background (3) by setting 2. States 0
     * and 2 are left unchanged.
     */
    public void clear() {
        if (state == 1) {
            this.resetColumns();
        } else if (state == 3) {
            state = 2;
        }
    }

    /**
     * Builds share text from what is on screen: the latest price, then columnIds[2], then
     * columnIds[1], one per line. A label is left out when its view is missing or is not a
     * TextView.
     */
    public String getWeiXinData(){
        StringBuffer data = new StringBuffer();
        View view = findViewById(columnIds[0]);
        if(view instanceof TextView){
            TextView jianjia = (TextView) view;
            data.append("最新价  ").append(jianjia.getText());
        }
        
        view = findViewById(columnIds[2]); // 涨跌
        if(view instanceof TextView){
            TextView jianjia = (TextView) view;
            data.append("\n涨跌幅  ").append(jianjia.getText());
        }
        
        view = findViewById(columnIds[1]); //涨跌额
        if(view instanceof TextView){
            TextView jianjia = (TextView) view;
            data.append("\n涨跌额  ").append(jianjia.getText());
        }
        return data.toString();
    }

    private void resetColumns() {
        // Every column gets "--" with color code -1 and goes through bindColumns, so the same
        // color mapping applies. For indexes 1 and 2, "--" contains "-", so no sign is prefixed.
        String[][] texts = new String[DATA_IDS.length][1];
        int[][] colors = new int[DATA_IDS.length][1];

        for (int i = 0; i < DATA_IDS.length; ++i) {
            texts[i][0] = "--";
            colors[i][0] = -1;
        }
        bindColumns(texts, colors);
    }

    /**
     * 跟新视图
     * 
     * @param datas
     * @param colors
     */
    private void bindColumns(String[][] datas, int[][] colors) {
        for (int i = 0; i < DATA_IDS.length; ++i) {
            View view = findViewById(columnIds[i]);
            if (view instanceof TextView) {
                // A column keeps its old content when its text or color array is null or empty or
                // its text is null, so a partial event updates only the fields it carries.
                if ((datas[i] != null) && (datas[i].length > 0) && colors[i] !=null && colors[i].length>0 && datas[i][0]!=null) {
                    TextView textView = (TextView) view;
                    textView.setText(datas[i][0]);
                    int txtcolor = AppUtils.getColor(colors[i][0], this.getContext());
                    textView.setTextColor(txtcolor);
                    
                    StringBuffer sBuffer = new StringBuffer();
                    
                    // Indexes 1 and 2 get AppUtils.getSign's prefix unless the text already
                    // contains "-". For example, "-0.35" stays as it is, while "0.35" becomes the
                    // prefix followed by "0.35". The second setText overrides the first.
                    if(i == 1 || i == 2){
                        int index = datas[i][0].indexOf("-");
                        if(index >= 0){//容错
                            textView.setText(datas[i][0]);
                        }else{
                            String pre = AppUtils.getSign(datas[i][0],sBuffer);
                            String change = pre + datas[i][0];
                            textView.setText(change);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void syncSelfStockSuccess() {
        
    }

    @Override
    public void selfStockChange(boolean selfStock, String stockCode) {
        
    }

    @Override
    public void onRemove() {
        FrameManager.release(this);
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    public int OnNotifyProcess(String notice) {
       return 0;
    }

    @Override
    public void onPageFinishInflate() {
    }
    
    /**
     * These static accessors give code that holds a headline access to its private loader, stock
     * data and column binding. updateColumns touches views, so it must run on the UI thread.
     */
    public static PageLoader getPageLoader(GuzhiHeadline head){
        return head.pageLoader;
    }
    
    public static StockInfo2 getStockData(GuzhiHeadline head){
        return head.stockInfo;
    }

    public static void updateColumns(GuzhiHeadline head,String[][] datas, int[][] colors){
        head.bindColumns(datas, colors);
    }
    
}
