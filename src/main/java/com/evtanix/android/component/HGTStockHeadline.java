/*
 * Shows a quote header for a stock. parseRuntimeParam stores the StockInfo2, request() sends its
 * code through AppHolder, and receive() either posts column data to the UI thread or forwards a
 * DialogResponse to a Handler for toast display. bindColumns writes values into text views or a
 * StarLine rating, and it stores the latest price and signed change in AppHolder's price cache
 * under the stock code. The lifecycle calls share the state field: onForeground sets 1,
 * onBackground sets 3, and clear() blanks the columns in state 1 or sets state 2 in state 3 for
 * the next onForeground. Taps on the header and type-30 parameters with id 6016 both reach the
 * price dialog listener.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.HeadlineMessageHandler;
import com.evtanix.optimize.HeadlineUpdateTask;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.PriceDialogHost;
import com.evtanix.optimize.PriceDialogListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class HGTStockHeadline extends LinearLayout implements View.OnClickListener,
        PriceDialogHost, ComponentLifecycle2,ComponentHost{

    /** 展示字段 */
    private static final int[] DATA_IDS = new int[] { 10, 34318, 
        34315, 13, 34312, 8, 9 };

    /** 展示字段的id */
    private final int[] columnIds = new int[] { R.id.col_0,R.id.col_1,R.id.col_2, 
        R.id.col_6,R.id.col_7, R.id.col_8, R.id.col_9};
    
    /**
     * These labels are recolored from the theme on every onForeground. Each id must resolve to a
     * TextView in the layout.
     */
    private int [] labelIds = {R.id.chengjiao,R.id.huanshou,R.id.zuigao,R.id.zuidi};

    /** 股票数据 */
    private StockInfo2  stockInfo;

    /** 状态码 */
    private int state;

    /** 实例ID */
    private int instanceId;

    /** 消息展示handler，statusCode=0是行情tran的 */
    private Handler handler = new HeadlineMessageHandler(this);

    public HGTStockHeadline(Context context) {
        super(context);
    }

    public HGTStockHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header registers itself for its own clicks, and onClick reacts only when v is this
        // view.
        setOnClickListener(this);
    }

    @Override
    public void onActivity() {
        // Forces state 1 only for the clear() call, so the columns are blanked at once whatever
        // the lifecycle state. The saved state is then restored, so a backgrounded view stays at 3
        // instead of being marked 2.
        int savedState = state;
        state = 1;
        clear();
        state = savedState;
    }

    public void clear() {
        if (state == 1) {
            resetColumns();
        } else if (state == 3) {
            state = 2;
        }
    }

    @Override
    public void onForeground() {
        // State 2 means the columns went stale while in background, so they are blanked before the
        // view shows again.
        if (state == 2) {// 重新启动
            resetColumns();
        }
        state = 1;
        setPriceTextColor();
        setBackgroundResource(ThemeUtil.getDrawableRes(getContext(),R.drawable.stockprice_head));
    }
    
    private void setPriceTextColor(){
        int color = ThemeUtil.getColor(this.getContext(), R.color.text_dark_color);
        for(int i=0;i<labelIds.length;i++){
          TextView textview = (TextView) findViewById(labelIds[i]);
          textview.setTextColor(color);
        }
    }

    @Override
    public void onBackground() {
        state = 3; // 设为页面还原态
    }
    


    @Override
    public void onRemove() {
        FrameManager.release(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            if (param.getType() == 30) {
                // A type-30 parameter must carry a RuntimeParamValue, or the cast throws. Only id
                // 6016 opens the dialog, and for other types only a StockInfo2 value is kept.
                if (((RuntimeParamValue) param.getValue()).getId() == 6016) {
                    showPriceDialog();
                }
            } else {
                Object obj = param.getValue();
                if (obj instanceof StockInfo2) {
                    stockInfo = (StockInfo2) obj;
                }
            }
        }
    }

    /**
     * Caches the looked-up id in instanceId. If the lookup throws, it returns the id from the last
     * successful lookup, or 0 if there was none.
     */
    private int getInstanceId() {
        try {
            instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 请求类型2205的数据
     */
    public void request() {
        // Nothing is sent without a stock or with an empty code. For code "600000" the parameter
        // string is "\r\nstockcode=600000".
        if (stockInfo != null) {
           String stockCode = stockInfo.stockCode;
            if (stockCode != null && !"".equals(stockCode)) {
                String params = "\r\n" + "stockcode" + '=' + stockCode;
                AppHolder.sendRequestWithParam(
                        2205, 1269,
                        getInstanceId(), params);
            }
        }
    }

    @Override
    public void receive(ComponentEvent2 data) {
        if(data instanceof ConnectionEvent){
            ConnectionEvent curveData = (ConnectionEvent) data;
            // 注册页面要显示的列 如果字段比较多，就要考虑用数组拷贝了
            String[][] datas = new String[DATA_IDS.length][];
            int[][] colors = new int[DATA_IDS.length][];
            // Each field id is looked up on its own, and null arrays from getData or getDataColor
            // are passed on for bindColumns to skip.
            for (int i = 0; i < DATA_IDS.length; ++i) {
                if(DATA_IDS[i]==4){
                    datas[i] = new String[1];
                    Object iter = curveData.getValue(DATA_IDS[i]);
                    if(iter!=null){
                        datas[i][0] = iter.toString();
                    }
                    colors[i] = new int[1];
                    colors[i][0] = -1;
                }else{
                    datas[i] = curveData.getData(DATA_IDS[i]);
                    colors[i] = curveData.getDataColor(DATA_IDS[i]);
                }
            }
            // 刷新页面放在UI线程去执行
            post(new HeadlineUpdateTask(this, datas, colors));
            Logger.logclick(2205,1260,data.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }else if(data instanceof DialogResponse){//消息处理
            // The response is wrapped in a Message with what 0 and handed to
            // HeadlineMessageHandler, instead of showing a toast inside receive.
            Message msg = new Message();
            // 0为tran处理标识，可以修改
            msg.what = 0;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    private void showToast(DialogResponse dr){
        String content = dr.getContent();
        // A null or empty content shows no toast and logs nothing.
        if (content != null && content.length() > 0) {
            ToastBuilder.create(getContext(), content,
                    4000, 4).show();
            Logger.logclick(2205,1260,dr.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }
    }

    /**
     * Builds share text from the views on screen: the latest price, then columnIds[2], then
     * columnIds[1]. A label is left out when its view is missing or is not a TextView.
     */
    public String getWeiXinData() {
        StringBuffer data = new StringBuffer();
        View view = findViewById(columnIds[0]);
        if (view instanceof TextView) {
            TextView jianjia = (TextView) view;
            data.append("最新价  ").append(jianjia.getText());
        }

        view = findViewById(columnIds[2]); // 涨跌
        if (view instanceof TextView) {
            TextView jianjia = (TextView) view;
            data.append("\n涨跌幅  ").append(jianjia.getText());
        }

        view = findViewById(columnIds[1]); //涨跌额
        if (view instanceof TextView) {
            TextView jianjia = (TextView) view;
            data.append("\n涨跌额  ").append(jianjia.getText());
        }
        return data.toString();
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            showPriceDialog();
        }

    }

    /**
     * 显示行情
     * 
     */
    private void showPriceDialog() {
        // 有回调接口就先处理回调
        if (priceDialogListener != null) {
            // With no listener set, the request is dropped. stockInfo may still be null when the
            // listener runs.
            priceDialogListener.showPriceDialog(stockInfo);
        }
    }

    /**
     * Set by the hosting page through setShowPriceDialogListener. While it is null, taps and id
     * 6016 parameters have no effect.
     */
    private PriceDialogListener priceDialogListener = null;

    @Override
    public void setShowPriceDialogListener(PriceDialogListener callback) {
        this.priceDialogListener = callback;
    }

    private void resetColumns() {
        // Once a stock is known, blanking also caches the pair {"--", "--"} for it, because
        // bindColumns writes columns 0 and 2 to the price cache.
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
        
        // Slot 0 takes column 0's text and slot 1 takes column 2's signed text. A new array is
        // made per call, so each cache entry keeps its own pair. Column 0 comes first in the loop,
        // so its text is in place when column 2 writes the pair. If column 0 was skipped, slot 0
        // stays null.
        String[] pregdata = new String[2];
        
        for (int i = 0; i < DATA_IDS.length; ++i) {
            View view = findViewById(columnIds[i]);
            // StarLine is checked before TextView, and the column text is parsed as an integer
            // score. Any exception, such as null arrays, non-numeric text or no stockInfo, leaves
            // the stars as they were.
            if(view instanceof StarLine){//处理五星评级
                StarLine star = (StarLine) view;
                try{
                    int score = Integer.parseInt(datas[i][0]);
                    star.setStarCount(score, stockInfo.stockCode);
                }catch(Exception e){
                    
                }
            } else if (view instanceof TextView) {
                // A column keeps its old content when its text or color array is null or empty.
                if ((datas[i] != null) && (datas[i].length > 0) && colors[i] !=null && colors[i].length>0) {
                    TextView textView = (TextView) view;
                    textView.setText(datas[i][0]);
                    int txtcolor = AppUtils.getColor(colors[i][0], this.getContext());
                    textView.setTextColor(txtcolor);
                    
                    StringBuffer sBuffer = new StringBuffer();
                    if(i == 0){
                        pregdata[0] = datas[i][0];
                    }
                    
                    // Indexes 1 and 2 get AppUtils.getSign's prefix unless the text contains "-".
                    // For example, "0.35" becomes the prefix followed by "0.35", while "-0.35" is
                    // shown as it is.
                    if(i == 2 || i==1){
                        String change = null;
                        int index = datas[i][0].indexOf("-");
                        if(index >= 0){//容错
                            change = datas[i][0];
                            textView.setText(change);
                        }else{
                            String pre = AppUtils.getSign(datas[i][0],sBuffer);
                            change = pre + datas[i][0];
                            textView.setText(change);
                        }
                        //存入数据
                        if(i == 2 && stockInfo!=null){
                            pregdata[1] = change;
                            AppHolder.getPriceCache().put(stockInfo.stockCode, pregdata);
                        }
                    }
                    
                    
                }
            }
        }
    }

    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
    }
    
    /**
     * These static entry points let outside code show a toast for a response or bind columns
     * through the private methods. Both touch views, so they must run on the UI thread.
     */
    public static void handleNotice(HGTStockHeadline headline,DialogResponse dr){
        headline.showToast(dr);
    }
    
    public static void updateColumns(HGTStockHeadline headline,String[][] datas, int[][] colors){
        headline.bindColumns(datas, colors);
    }
    
}
