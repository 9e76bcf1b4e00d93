/*
 * Shows a scrolling table whose columns come from each ConnectionEvent, loading pages of rows
 * around the visible range. request() and loadVisibleRows() both send the text built by
 * getRequestText from the visible positions and the current model. receive() hands events to
 * handleData, which turns the per-column arrays into row-major values and colors, wraps them in a
 * FuturesTableModel and posts it through the handler. A ServiceMessage created in onForeground is
 * marked on request, receive and draw, and dispatchDraw sends it once it reports complete.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evtanix.android.view.SimpleTable;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ServiceMessage;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.FuturesTableUpdateRunnable;
import com.evtanix.optimize.FuturesTableAdapter;
import com.evtanix.optimize.FuturesTableModel;

public class StockIndexFuturesTable extends SimpleTable implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        ComponentLifecycle2, ComponentHost {
    /**
     * Column keys returned by the get...LineDef methods.
     */
    public static final int ZHUXINJIA = 10; //最新价
    public static final int ZHENGFU = 34822; //振幅
    public static final int ZHANGDIE = 34823; //涨跌
    public static final int STOCKNAME = 55; //股票名称

    private int lastFirstPosition;
    private FuturesTableAdapter adapter;
    /**
     * Non-null from onForeground until dispatchDraw sends it; while null, nothing is marked.
     */
    private ServiceMessage dataRequester;
    private Handler handler = new Handler();

    public StockIndexFuturesTable(Context context) {
        super(context);
    }

    public StockIndexFuturesTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockIndexFuturesTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void handleData(ConnectionEvent connectionEvent) {
        int rowCount = connectionEvent.getRowCount();
        int totalRowCount = connectionEvent.getTotalCount();
        int columnKeys[] = connectionEvent.getDataIds();
        if (columnKeys != null) {
            int columnCount = columnKeys.length;
            // Laid out as values[row][col]. A column whose text or color array is missing stays
            // null and 0 in every row.
            String[][] values = new String[rowCount][columnCount];
            int[][] colors = new int[rowCount][columnCount];

            //所有的key
            String[] allColumnKeys = connectionEvent.getTableHead();
            for (int col = 0; col < columnCount && col < columnKeys.length; col++) {
                int key = columnKeys[col];
                String[] values2 = connectionEvent.getData(key);
                int[] colors2 = connectionEvent.getDataColor(key);
                if (values2 != null && colors2 != null) {
                    for (int row = 0; row < rowCount; row++) {
                        // Reads values2[row] for every row below rowCount, so each column array
                        // must hold at least rowCount entries.
                        values[row][col] = values2[row];
                        colors[row][col] = colors2[row];
                    }
                }
            }
            final FuturesTableModel vbo = new FuturesTableModel(this);
            vbo.columnIds = columnKeys;
            // The model counts one row more than was received: 19 received rows give rowCount and
            // loadedRowCount 20.
            vbo.rowCount = rowCount + 1;
            vbo.totalRowCount = totalRowCount;

            vbo.values = values;
            vbo.colors = colors;
            vbo.allColumnKeys = allColumnKeys;

            connectionEvent.getDataType(34056);
            vbo.loadedRowCount = rowCount + 1;

            //换入换出
            int wrFlag = connectionEvent.getDataType(34055) & 0x7000;
            if (wrFlag == 8192) {
                Object ostartrow = connectionEvent.getValue(34055);
                int startRow = ostartrow != null ? (Integer) ostartrow : 0;
                vbo.startRow = startRow;
            }
            // The model is applied by a runnable posted to handler rather than inside receive.
            handler.post(new FuturesTableUpdateRunnable(this, vbo));
        }
    }

    @Override
    protected void onMenuItem(MenuItem menuItem) {
        super.onMenuItem(menuItem);

    }

    @Override
    protected void loadVisibleRows() {

        super.loadVisibleRows();
        if (adapter != null) {
            FuturesTableModel ctr = adapter.getModel();
            if (ctr != null) {
                int instanceId = -1;
                try {
                    instanceId = FrameManager.getInstanceId(this);
                } catch (InstanceIdException e1) {
                    e1.printStackTrace();
                }
                int firstVisibleItemPos = getFirstVisiblePosition();
                int lastVisibleItemPos = getLastVisiblePosition();
                int startPos = ctr.startRow;
                // 可见区域超出已加载的数据时重新请求
                if (firstVisibleItemPos < startPos || lastVisibleItemPos >= startPos + ctr.rowCount && ctr.rowCount > 0) {
                    // Sends the same request text as request() but does not mark dataRequester.
                    AppHolder.sendRequestWithParam(getFrameId(), getPageId(),
                            instanceId, getRequestText());
                }
            }
        }
    }

    private void initAdapter() {
        adapter = new FuturesTableAdapter(this);
        setAdapter(adapter);
        this.setOnItemClickListener(this);
        this.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Each click flips the alternate display and redraws every row.
            adapter.showAlternate = !adapter.showAlternate;
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);


        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (lastFirstPosition != getFirstVisiblePosition()) {
                lastFirstPosition = getFirstVisiblePosition();
            }
        }
    }


    //////////////////////////////////////////////////
    //TABLE抽象类实现
    //////////////////////////////////////////////////

    protected int getFrameId() {
        return 2273;
    }

    protected int getPageId() {

        return 1301;
    }

    /**
     * With startIndex 0 and pageSize 20 this appends "rowcount=20\nstartrow=0\n".
     */
    protected void appendRequestParams(StringBuilder buffer, int startIndex, int pageSize) {
        buffer.append("rowcount=").append(pageSize).append("\n");
        buffer.append("startrow=").append(startIndex).append("\n");
    }


    /**
     * 设置第二套行情
     */
    public int getSecondLineDef() {
        return ZHUXINJIA;
    }

    /**
     * 设置第三套行情
     */
    public int getThirdLineDef() {
        return ZHENGFU;
    }


    /**
     * 第一排
     */

    public int getFirstLineDef() {
        return STOCKNAME;
    }

    @Override
    public void onFinishInflate() {
        initAdapter();
        super.onFinishInflate();

    }


    @Override
    public void receive(ComponentEvent2 ev) {
        if (dataRequester != null) {
            // Marks a receive for any event, before the type check.
            dataRequester.markReceive();
        }

        if (ev != null && ev instanceof ConnectionEvent) {
            ConnectionEvent connectionData = (ConnectionEvent) ev;
            handleData(connectionData);
        }
    }

    public String transformText(String text, int column) {

        // ignore
        return text;
    }


    /**
     * 显示涨跌
     */
    public int getOtherLineDef() {
        return ZHANGDIE;
    }

    @Override
    public void onPageFinishInflate() {
    }


    @Override
    public void request() {
        if (dataRequester != null) {
            dataRequester.markRequest();
        }
        int instanceId = -1;
        try {
            instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e1) {
            e1.printStackTrace();
        }
        AppHolder.sendRequestWithParam(getFrameId(), getPageId(),
                instanceId, getRequestText());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Each draw is marked after the children are drawn. Once complete, the message is sent
        // once and dropped, so no other is sent before the next onForeground.
        super.dispatchDraw(canvas);
        if (dataRequester != null) {
            dataRequester.markDraw();
            if (dataRequester.isComplete()) {
                AppHolder.sendMessage(dataRequester);
                dataRequester = null;
            }
        }
    }

    ////////////////////////////////////////////////////////////////
    //ComponentLifecycle方法实现
    ////////////////////////////////////////////////////////////////

    @Override
    public void onForeground() {
        // A fresh tracker per foreground entry replaces any earlier one not yet sent.
        dataRequester = new ServiceMessage();
    }

    @Override
    public void onRemove() {
        FrameManager.release(this);
        if (adapter != null) {
            // With the adapter gone, loadVisibleRows sends nothing and getRequestText falls back
            // to its defaults.
            adapter = null;
        }

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {
    }


    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }


    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    private String getRequestText() {

        // With no model these defaults ask for 20 rows from row 0 (19 - 0 + 1 = 20).
        int rowCount = 19;
        int startIndex = 0;
        StringBuilder request = new StringBuilder();

        int firstVisibleItemPos = getFirstVisiblePosition();
        int lastVisibleItemPos = getLastVisiblePosition();
        FuturesTableModel ctr = null;
        if (adapter != null) {
            ctr = adapter.getModel();
        }
        if (ctr != null && ctr.rowCount > 0 && adapter != null) {
            // Directions 1 and 2 build the same window; direction 0 keeps the start at 0.
            if (scrollDirection == 0) //0:第一次加载
            {

                rowCount = Math.min(lastVisibleItemPos + 10, adapter.getCount() - 1);
            } else if (scrollDirection == 2) {
                startIndex = Math.max(firstVisibleItemPos - 10, 0);
                rowCount = Math.min(lastVisibleItemPos + 10, adapter.getCount() - 1);
            } else if (scrollDirection == 1) {
                startIndex = Math.max(firstVisibleItemPos - 10, 0);
                rowCount = Math.min(lastVisibleItemPos + 10, adapter.getCount() - 1);
            }
        }
        // Turns the last row index into a count of at least 20. Example: first 30, last 40,
        // adapter count 100, direction 1: start 20, rowCount min(50, 99) = 50, count 50 - 20 + 1 =
        // 31.
        rowCount = Math.max(rowCount - startIndex + 1, 20);

        appendRequestParams(request, startIndex, rowCount);
        return request.toString();
    }
}
