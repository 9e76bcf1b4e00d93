/*
 * Shows rows of per-stock data in a list. request() asks for page 1 of the current stock code.
 * receive() turns each ConnectionEvent into one text map and one color map per row, and the list
 * is redrawn through a handler message. Text rows live in dataList and color rows in extraList;
 * both stay index-aligned and are changed only under syncLock, and updateAdapter hands the adapter
 * copies taken under the same lock. parseRuntimeParam must have stored a StockInfo2 before
 * request() sends anything. While inBackground is set, rows are still stored but no redraw is
 * posted until onForeground sends one.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.StockCJMXAdapter;
import com.evtanix.optimize.StockCJMXHandler;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockCJMX extends ListView implements ComponentLifecycle2, ComponentHost {
    /**
     * Message code that both receive and onForeground send to the handler to ask for an adapter
     * refresh.
     */
    public static final int UPDATE_ADAPTER = 1;

    private StockInfo2 stockInfo;

    private List dataList = null;
    private List extraList = null;
    private StockCJMXAdapter adapter = null;
    private boolean inBackground = false;
    /**
     * A zero-length array used only as a monitor: receive mutates both lists while holding it, and
     * updateAdapter copies them while holding it.
     */
    private byte[] syncLock = new byte[0];

    /**
     * Field ids read from every event; each id also becomes its row-map key as a string, so field
     * 10 is stored under "10".
     */
    private static final int columnKeys[] = {1, 10, 49};
    private Handler handler = new StockCJMXHandler(this);


    public StockCJMX(Context context) {
        super(context);
    }

    public StockCJMX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockCJMX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates the adapter once, with no data, so the list has an adapter before any event arrives;
     * later data reaches it through updateAdapter.
     */
    private void initAdapter() {
        if (extraList == null) {
            extraList = new ArrayList();
        }
        if (adapter == null) {
            adapter = new StockCJMXAdapter(this,null);
            setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Runs before super.onFinishInflate, so the adapter is already set when inflation
        // completes.
        initAdapter();
        super.onFinishInflate();
    }

    @Override
    public void onActivity() {
        // Empties both lists, removes the request registration and pushes the empty lists to the
        // adapter.
        clearData();
    }

    @Override
    public void onRemove() {
        FrameManager.release(this);
    }


    @Override
    public void onForeground() {
        // receive skips the refresh message while in the background, so this message shows any
        // rows that arrived meanwhile.
        Message msg = new Message();
        msg.what = UPDATE_ADAPTER;
        handler.sendMessage(msg);
        inBackground = false;
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.curve_bg));
    }

    @Override
    public void onBackground() {
        inBackground = true;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }


    @Override
    public void parseRuntimeParam(RuntimeParam intent) {
        if (intent != null) {
            Object data = intent.getValue();
            if (data instanceof StockInfo2) {
                stockInfo = (StockInfo2) data;
            }
        }
    }

    @Override
    public void receive(ComponentEvent2 data) {

        if (dataList == null) {
            dataList = new ArrayList();
        }
        if (extraList == null) {
            extraList = new ArrayList();
        }

        // Events of other types, and null, are ignored; only the lists are created.
        if (data != null && data instanceof ConnectionEvent) {
            ConnectionEvent connectionData = (ConnectionEvent) data;
            if (columnKeys != null && columnKeys.length > 0) {
                int row = connectionData.getRowCount();
                synchronized (syncLock) {
                    int currentDataSize = dataList.size();
                    // If an append would push the total past 200, as many of the oldest rows as
                    // arrive (at most all held rows) are dropped first. Example: 190 held plus
                    // 20 appended gives 210, so 20 are dropped and 20 added, leaving 190.
                    if (connectionData.isAppend()) {
                        if (currentDataSize + row > 200) {
                            for (int i = 0; i < row && i < currentDataSize; i++) {
                                dataList.remove(0);
                                extraList.remove(0);
                            }
                        }
                    } else {
                        // A non-append event replaces every held row with the new page.
                        dataList.clear();
                        extraList.clear();
                    }

                    for (int i = 0; i < row; i++) {
                        Map map = new HashMap();
                        Map extraMap = new HashMap();
                        for (int j = 0; j < columnKeys.length; j++) {
                            // Each column arrives as one array indexed by row, so strValues[i] is
                            // row i's value for that field. A column whose array is null or empty
                            // is left out of that row's map.
                            String strValues[] = connectionData.getData(columnKeys[j]);
                            int[] intValues = connectionData.getDataColor(columnKeys[j]);
                            if (strValues != null && strValues.length > 0) {
                                String strValue = strValues[i];
                                if (strValue == null) {
                                    strValue = "";
                                }
                                map.put("" + columnKeys[j], strValue);
                            }
                            if (intValues != null && intValues.length > 0) {
                                int intValue = intValues[i];
                                // The color is stored under the same string key as its text, so
                                // extraList.get(n) pairs with dataList.get(n).
                                extraMap.put("" + columnKeys[j], intValue);
                            }
                        }
                        dataList.add(map);
                        extraList.add(extraMap);
                    }
                    // Only posts when visible rows changed: nothing is posted in the background or
                    // for an empty event.
                    if (!inBackground && row > 0) {
                        Message msg = new Message();
                        msg.what = UPDATE_ADAPTER;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    public void request() {
        // Sends nothing unless a stock is known and the view is visible.
        if (stockInfo == null || getVisibility() != VISIBLE) {
            return;
        }

        String stockcode = stockInfo.stockCode;
        if (stockcode == null || "".equals(stockcode)) {
            return;
        }
        StringBuilder request = new StringBuilder();
        // Each parameter is preceded by CRLF, giving "\r\nstockcode=X\r\ncurrentpage=1".
        request.append("\r\nstockcode=").append(stockcode);
        request.append("\r\ncurrentpage=").append("1");
        AppHolder.sendRequestWithParam(2205, 1214, getInstanceid(), request.toString());
    }

    /**
     * Returns -1 when FrameManager cannot resolve this view; callers still send with that id.
     */
    private int getInstanceid() {

        int iid = -1;
        try {
            iid = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e1) {
            e1.printStackTrace();
        }
        return iid;
    }

    public void requestOnClickToVisible() {
        if (stockInfo == null || getVisibility() != VISIBLE) {
            return;
        }

        String stockcode = stockInfo.stockCode;
        if (stockcode == null || "".equals(stockcode)) {
            return;
        }
        StringBuilder request = new StringBuilder();
        request.append("\r\nstockcode=").append(stockcode);
        request.append("\r\ncurrentpage=").append("1");
        AppHolder.sendRequestWithParam(2205, 1214, getInstanceid(), request.toString());
        AppHolder.sendRequestWithParam(2205, 1214, getInstanceid(), request.toString());
    }

    private void clearData() {

        removeRequestStruct();
        if (dataList != null) {
            dataList.clear();
        }
        if (extraList != null) {
            extraList.clear();
        }

        if (adapter != null) {
            updateAdapter(this);
        }
    }

    /**
     * Uses the same 2205/1214 ids and instance id as request().
     */
    public void removeRequestStruct() {
        AppHolder.removeRequest(2205, 1214, getInstanceid());
    }

    public int OnNotifyProcess(String str){
        return 0;
    }

    /**
     * Static hook for the handler (UI thread): the adapter gets copies of the rows taken under
     * syncLock.
     */
    public static void updateAdapter(StockCJMX list) {
        if (list.adapter == null) {
            return;
        }
        synchronized (list.syncLock) {
            // The adapter receives new ArrayList copies, so later changes made by receive do not
            // alter the lists it holds. A null dataList is passed on as null.
            list.adapter.setData(list.dataList == null ? null : new ArrayList(list.dataList),
                    new ArrayList(list.extraList));
        }
    }

}
