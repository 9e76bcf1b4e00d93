/*
 * Shows one stock's headline quote (latest price, change, change percent, turnover and previous
 * close) and opens a price dialog when tapped. request() sends the stock code. receive() gathers
 * each column's strings and colors from a ConnectionEvent and posts them to the UI thread, where
 * fillValues writes them into the view at the same index in columnViewIds. A DialogResponse
 * instead goes through the handler and is shown as a toast. The state field records foreground and
 * background, so a clear made while in the background is put off until onForeground, which then
 * shows "--" placeholders.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.PriceDialogListener;
import com.evtanix.optimize.PriceDialogHost;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.HeadlineUpdateRunnable;
import com.evtanix.optimize.HeadlineHandler;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class StockHeadline extends LinearLayout implements View.OnClickListener,
        PriceDialogHost, ComponentLifecycle2, ComponentHost {

//最新价
	 private static final int ZUIXIN_JIA = 10;
	
	// 昨收
	 private static final int ZUOSHOU = 34312;
	// 涨幅
	 private static final int ZHANGDIE_FU = 34315;
	// 涨跌
	 private static final int ZHANGDIE_E = 34318;
    
	 //换手
	 private static final int HUANSHOU = 13;
	 
	/**
	 * The order is matched index by index with columnViewIds: price to col_0, change to col_1,
	 * change percent to col_2, turnover to col_6 and previous close to col_7. fillValues and
	 * getWeiXinData depend on indices 0, 1 and 2.
	 */
	private static final int columnKeys[] = {ZUIXIN_JIA,ZHANGDIE_E,ZHANGDIE_FU,HUANSHOU,ZUOSHOU};

    private final int columnViewIds[] = {R.id.col_0, R.id.col_1, R.id.col_2, R.id.col_6, R.id.col_7};
    /**
     * These views only get the themed text color from applyTextColor; fillValues never writes
     * them.
     */
    private int priceViewIds[] = {R.id.chengjiao,R.id.huanshou};
    private StockInfo2 stockInfo;
    /**
     * Holds the last id resolved; if a later lookup throws, getInstanceId returns this older value
     * (0 before any success).
     */
    private int instanceId;

    // 1：前台；2：后台时被清除，回到前台时重置；3：后台
    private int state = 0;

    /**
     * Set through setShowPriceDialogListener. While it is null, taps and the 6016 runtime event do
     * nothing.
     */
    private PriceDialogListener priceDialogListener = null;

    private Handler handler = new HeadlineHandler(this);

    public StockHeadline(Context context) {
        super(context);
    }

    public StockHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyTextColor() {
        int col = ThemeUtil.getColor(getContext(), R.color.text_dark_color);
        for (int i = 0; i < priceViewIds.length; i++) {
            ((TextView) findViewById(priceViewIds[i])).setTextColor(col);
        }
    }

    @Override
    public void onActivity() {
        // Forces state 1 so that clear() resets the views at once even in the background, then
        // restores the previous state so onForeground behaves as before.
        int current_state = state;
        state = 1;
        clear();
        state = current_state;
    }


    @Override
    public void onBackground() {
        state = 3;
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            openPriceDialog();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers the whole layout; onClick then reacts only when the clicked view is this one.
        setOnClickListener(this);


    }

    @Override
    public void onForeground() {
        // State 2 means a clear came while in the background, so the placeholders are applied now;
        // from any state the view then becomes foreground (1).
        switch (state) {
            case 2:
                resetValues();
                break;
        }
        state = 1;

        applyTextColor();
        setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.stockprice_head));
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        FrameManager.release(this);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam intent) {
        if (intent != null) {

            // Type 30 carries a RuntimeParamValue whose id 6016 opens the price dialog. Any other
            // type is only checked for a StockInfo2.
            if (intent.getType() == 30) {
                int event = ((RuntimeParamValue) intent.getValue()).getId();
                if (event == 6016) {
                    openPriceDialog();
                }
            } else {
                Object data = intent.getValue();
                if (data instanceof StockInfo2) {
                    stockInfo = (StockInfo2) data;
                }
            }
        }
    }

    @Override
    public void receive(ComponentEvent2 data) {
        if (data instanceof ConnectionEvent) {
            ConnectionEvent connectionData = (ConnectionEvent) data;
            // One entry per column key, each holding the event's whole array for that field;
            // fillValues reads element 0.
            String[][] str = new String[columnKeys.length][];
            int[][] col = new int[columnKeys.length][];
            for (int i = 0; i < columnKeys.length; i++) {
                if (columnKeys[i] == 4) {
                    str[i] = new String[1];
                    Object value = connectionData.getValue(columnKeys[i]);
                    if (value != null) {
                        str[i][0] = value.toString();
                    }
                    col[i] = new int[1];
                    col[i][0] = -1;
                } else {
                    str[i] = connectionData.getData(columnKeys[i]);
                    col[i] = connectionData.getDataColor(columnKeys[i]);
                }
            }
            final String[][] strFinal = str;
            final int[][] colFinal = col;

            // post runs the runnable on the view's UI thread, where updateValues may touch the
            // views.
            post(new HeadlineUpdateRunnable(this, strFinal, colFinal));
            Logger.logclick(2205, 1260, data.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        } else if (data instanceof DialogResponse) {
            // The DialogResponse travels as msg.obj with what 0 to the handler.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }


    public int OnNotifyProcess(String str) {
        return 0;
    }


    @Override
    public void request() {
        // 获取股票代码

        if (stockInfo == null) {
            return;
        }
        String stockcode = stockInfo.stockCode;
        if (stockcode == null || "".equals(stockcode)) {
            return;
        }

        // Unlike other list requests, only the stock code is sent here, with no page parameter.
        StringBuilder request = new StringBuilder();
        request.append("\r\nstockcode=").append(stockcode);
        int nid = 1269;
        int fid = 2205;
        int instanceId = getInstanceId();
        AppHolder.sendRequestWithParam(fid, nid, instanceId, request.toString());
    }


    private void showNoticeDialog(DialogResponse dialogData) {
        String  text = dialogData.getContent();
        if (text != null && text.length() > 0) {
            ToastBuilder.make(getContext(), text, 4000, 4).show();
            Logger.logclick(2205, 1260, dialogData.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        }
    }


    private void fillValues(String[][] values, int[][] colors) {
        // Filled fresh on each call as [latest price, signed change percent] and stored in the
        // price cache under the stock code when column 2 is written.
        String values2[] = new String[2];
        for (int i = 0; i < columnKeys.length; i++) {
            View view = findViewById(columnViewIds[i]);
            if (view instanceof StarLine) {
                StarLine starLine = (StarLine) view;
                // Any exception is swallowed and the column skipped, for example a non-numeric
                // value, missing values or a null stockInfo.
                try {
                    starLine.setStarCount(Integer.parseInt(values[i][0]),stockInfo.stockCode);
                } catch (Exception e) {
                }
                continue;
            }
            if (!(view instanceof TextView)) {
                continue;
            }
            // A column with missing text or color keeps whatever it showed before.
            if (values[i] == null || values[i].length <= 0 || colors[i] == null || colors[i].length <= 0) {
                continue;

            }
            TextView tv = (TextView) view;
            tv.setText(values[i][0]);
            tv.setTextColor(AppUtils.getColor(colors[i][0], getContext()));

            StringBuffer sb = new StringBuffer();
            if (i == 0) {
                values2[0] = values[i][0];
            }
            if (i == 2 || i == 1) {
                String value;
                // Values without a "-" get the sign returned by AppUtils.getSign. The "--"
                // placeholders contain "-" and are shown unchanged, so a reset with a known stock
                // caches ["--", "--"].
                if (values[i][0].indexOf("-") < 0) {
                    String symbol = AppUtils.getSign(values[i][0], sb);
                    value = symbol + values[i][0];
                    tv.setText(value);
                } else {
                    value = values[i][0];
                    tv.setText(value);
                }
                if (i == 2 && stockInfo != null) {
                    values2[1] = value;
                    AppHolder.getPriceCache().put(stockInfo.stockCode, values2);
                }
            }


        }

    }

    @Override
    public void setShowPriceDialogListener(PriceDialogListener listener) {
        priceDialogListener = listener;
    }

    private void openPriceDialog() {
        if (priceDialogListener != null) {
            priceDialogListener.showPriceDialog(stockInfo);
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }


    /**
     * Writes "--" with color -1 into every column through fillValues, so placeholders follow the
     * same path as real data.
     */
    private void resetValues() {
        String emptyValues[][] = new String[columnKeys.length][1];
        int emptyColors[][] = new int[columnKeys.length][1];
        for (int i = 0; i < columnKeys.length; i++) {
            emptyValues[i][0] = "--";
            emptyColors[i][0] = -1;
        }
        fillValues(emptyValues, emptyColors);
    }

    private int getInstanceId() {
        try {
            instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e1) {
            e1.printStackTrace();
        }
        return instanceId;
    }

    /**
     * State 1 resets at once, state 3 only marks the reset as pending (2), and states 0 and 2 do
     * nothing.
     */
    public void clear() {
        switch (state) {
            case 1:
                resetValues();
                break;
            case 3: // onBackground
                state = 2;
                break;
        }
    }

    /**
     * Builds shareable text from what the views show now, in the order price (col_0), change
     * percent (col_2) and change amount (col_1); a view that is not a TextView adds nothing.
     */
    public String getWeiXinData() {
        StringBuffer content = new StringBuffer();
        View child = findViewById(columnViewIds[0]);
        if (child instanceof TextView) {
            TextView textView = (TextView) child;
            content.append("最新价  ").append(textView.getText());
        }
        child = findViewById(columnViewIds[2]);
        if (child instanceof TextView) {
            TextView textView = (TextView) child;
            content.append("\n涨跌幅  ").append(textView.getText());
        }
        child = findViewById(columnViewIds[1]);
        if (child instanceof TextView) {
            TextView textView = (TextView) child;
            content.append("\n涨跌额  ").append(textView.getText());
        }
        return content.toString();
    }

    /**
     * Static hooks for the handler and the update runnable. updateValues touches views, so it must
     * run on the UI thread.
     */
    public static void handleNotice(StockHeadline headline, DialogResponse dr) {
        headline.showNoticeDialog(dr);
    }

    public static void updateValues(StockHeadline headline, String[][] values, int[][] colors) {
        headline.fillValues(values, colors);
    }
}
