/*
 * Shows a list of financial products in a draggable column table. onForeground links the view to
 * the nearest ViewScrollerWithIndex ancestor for touch interception and posts a fresh list
 * request. onSuccess decodes the reply into a TableModel whose columns follow the iteration order
 * of FinanceProduct.columnTitles, then posts it to a FinanceListHandler as what 1. Network errors
 * post what 2, timeouts post 3, and digit-only server codes post 0 with the server message.
 * productIds keeps each row's product id, so a row tap can dispatch action 5020 with that id. init
 * runs from onFinishInflate and wires the list, header and adapter before any data arrives.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.FinanceListCallback;
import com.evtanix.optimize.FinanceListHandler;
import com.evtanix.optimize.FinanceProduct;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.InterceptTouchListener;
import com.evtanix.optimize.ListAdapter;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.NetworkCallback;
import com.evtanix.optimize.NetworkExecutor;
import com.evtanix.optimize.NetworkRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财产品列表控件
 */
public class FinanceXiNanLiCai extends ColumnDragableTableWeiTuo implements View.OnClickListener, InterceptTouchListener, ComponentLifecycle2, ComponentHost, NetworkCallback {
    private static final Pattern POSITIVE_INT_PATTERN = Pattern.compile("[1-9]\\d*");
    /**
     * 发送请求
     *
     * @see #sendRequest()
     */
    private NetworkRequest request;
    /**
     * 包含此控件的ViewScrollerWithIndex，用于拦截触摸事件
     *
     * @see #onAttachedToWindow()
     */
    private ViewScrollerWithIndex scroller;
    /**
     * 执行网络请求
     */
    private NetworkExecutor loader;
    /**
     * 即该控件的唯一编号
     *
     * @see com.evtanix.optimize.FrameManager
     */
    private int instanceId;
    /**
     * 当前获取的产品id，与列表的行对应
     *
     * @see #onItemClick(AdapterView, View, int, long)
     */
    private String[] productIds;
    /**
     * @see #getCallbackHandler(FinanceXiNanLiCai)
     */
    private FinanceListCallback callbackHandler = new FinanceListCallback(this);
    /**
     * 处理界面消息
     *
     * @see #sendMsgToUI(int, String)
     */
    private FinanceListHandler messageHandler = new FinanceListHandler(this);

    public FinanceXiNanLiCai(Context context) {
        super(context);
    }

    public FinanceXiNanLiCai(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static accessor for the FinanceListCallback that was built with this instance.
     */
    public static FinanceListCallback getCallbackHandler(FinanceXiNanLiCai financeXiNanLiCai) {
        return financeXiNanLiCai.callbackHandler;
    }

    public int OnNotifyProcess(String packageInfo) {
        return 0;
    }

    /**
     * Runs from onFinishInflate, so the list view and header children already exist. The adapter
     * receives this view, and the header shares the inherited tableHandler and has sorting turned
     * off.
     */
    public void init() {
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        simpleListAdapter = new ListAdapter(this);
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        listview.setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(), R.color.list_divide_color)));
        listview.setDividerHeight(1);
        listview.setSelector(ThemeUtil.getDrawable(getContext(), R.drawable.list_item_pressed_bg));
        listview.setOnItemClickListener(this);
        // The list shows tv_empty whenever its adapter has no rows.
        listview.setEmptyView(findViewById(R.id.tv_empty));

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(tableHandler);
    }

    @Override
    public boolean needInterceptTouchEvent(MotionEvent event) {
        // Asks for interception only while the inherited isCanScrollAble reports true.
        return isCanScrollAble();
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent chain is in place once the view is attached, so the nearest
        // ViewScrollerWithIndex ancestor can be found and given this view as its intercept
        // listener. onForeground repeats this.
        setInterceptTouchListener(this.getParent());
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onError(Object obj, String msg) {
        // Network errors post what 2 with no object attached.
        if (messageHandler != null) {
            messageHandler.obtainMessage(2).sendToTarget();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Layout children exist only after inflation finishes, so init runs here rather than in a
        // constructor.
        init();
    }

    @Override
    public void onForeground() {
        // Each return to the foreground re-registers with the scroller and reloads the whole list.
        setInterceptTouchListener(this.getParent());
        sendRequest();
    }

    /**
     * 即当用户选择某个项目时进行的处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击表格的每一行
        if (productIds != null && productIds.length > position) {
            // The bounds check ties positions to productIds from the last parsed list. A tap
            // beyond it, or one before any list has loaded, does nothing, and not even the base
            // class handling runs. Otherwise the row's id string goes out as a runtime type 5
            // parameter.
            RequestMessage message = new RequestMessage(0, 5020);
            message.setParam(new RuntimeParam(5, productIds[position]));
            AppHolder.dispatchAction(message);
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    public void onProgress(String msg) {

    }

    /**
     * 当组件被移除时调用，释放注册的编号并移除触摸拦截监听
     */
    @Override
    public void onRemove() {
        FrameManager.release(this);
        // scroller is null when no ViewScrollerWithIndex ancestor was ever found, so there is
        // nothing to unregister.
        if (scroller != null) {
            scroller.removeInterceptTouchListener();
        }
    }

    @Override
    public void onSuccess(byte[] data, String info) {
        // Nothing is sent for empty data or for a null model, which comes from a digit-only server
        // code or empty column titles. A digit-only code has already been reported by
        // parseResponse as what 0.
        if (data != null && data.length > 0) {
            TableModel tableModel = parseResponse(data);
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(1);
                msg.obj = tableModel;
                if (tableModel != null) {
                    messageHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * @see #onError(Object, String)
     */
    @Override
    public void onTimeout(Object obj, String msg) {
        // Timeouts post what 3, separate from the what 2 used by onError.
        if (messageHandler != null) {
            messageHandler.obtainMessage(3).sendToTarget();
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            if (5 == param.getType()) {
            }
        }
    }

    /**
     * 通过验证响应串，返回已经验证了的正确的结果
     *
     * @see #onSuccess(byte[], String)
     */
    private TableModel parseResponse(byte[] data) {
        // Null comes back for empty input, a digit-only code or empty column titles. Otherwise a
        // TableModel is returned, and it has no rows when decoding fails or the code is
        // non-numeric.
        TableModel value = null;
        if (data != null && data.length > 0) {
            value = new TableModel(false);
            try {
                String response = new String(data, "UTF-8");
                // The reply is a flat key/value map whose "result" holds either an error object or
                // the product list.
                Map<String, String> map = ResponseParser.parseMap(response);
                int totalCount = 0;
                String totalCountString = map.get("totalCount");
                if (!TextUtils.isEmpty(totalCountString) && TextUtils.isDigitsOnly(totalCountString)) {
                    totalCount = Integer.parseInt(totalCountString);
                }

                String result = map.get("result");
                String resultCodeString = null;
                String message = null;
                // When "result" is not a JSON object, resultCodeString stays null; when it has no
                // "code", optString gives "". In both cases the reply is parsed as a product list.
                try {
                    JSONObject json = new JSONObject(result);
                    resultCodeString = json.optString("code");
                    message = json.optString("message");
                } catch (JSONException e) {
                    messageHandler.obtainMessage(0);
                }
                // A digit-only code yields null, so onSuccess sends nothing. A non-digit code
                // keeps the empty TableModel created above.
                if (!TextUtils.isEmpty(resultCodeString)) {
                    if (TextUtils.isDigitsOnly(resultCodeString)) {
                        messageHandler.obtainMessage(0, message).sendToTarget();
                        value = null;
                    }
                } else value = parseProductList(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 得到当前数据所对应的整型数组
     */
    private ArrayList buildIntRows(TableModel value) {
        // Builds one int array per column, each rowCount long and all zero; for 3 columns and 4
        // rows the list holds three int[4] of zeros. The result is passed to setColors.
        int columnCount = value.getColumnCount();
        int rowCount = value.getRowCount();
        ArrayList rows = new ArrayList(columnCount);
        for (int i = 0; i < columnCount; i++) {
            int[] row = new int[rowCount];
            for (int j = 0; j < row.length; j++) {
                row[j] = 0;
            }
            rows.add(i, row);
        }
        return rows;
    }

    /**
     * 得到表格模型对应的字符串数据，每个字段一组
     */
    private ArrayList buildStringRows(List<Map<String, String>> mapList, TableModel value) {
        // Requires the column count to equal the size of FinanceProduct.columnTitles and the row
        // count to equal mapList.size(), as parseProductList sets them. Otherwise rows.get(j) or
        // mapList.get(i) would throw.
        int columnCount = value.getColumnCount();
        int rowCount = value.getRowCount();
        Set<Map.Entry<String, String>> entrySet = FinanceProduct.columnTitles.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        ArrayList rows = new ArrayList(columnCount);
        String productName;
        String idName;
        String[] row;
        // First creates one String[rowCount] per column, with every cell null.
        for (int i = 0; i < columnCount; i++) {
            row = new String[rowCount];
            for (String cell : row) {
            }
            rows.add(i, row);
        }
        int j = 0;
        // Column j takes the j-th key of columnTitles and reads that key from every row map, so a
        // missing key leaves a null cell. For example, keys name then rate with two products give
        // rows[0] = both names and rows[1] = both rates.
        while (iterator.hasNext()) {
            productName = iterator.next().getKey();
            for (int i = 0; i < rowCount; i++) {
                idName = mapList.get(i).get(productName);
                if (idName != null) {
                    row = (String[]) rows.get(j);
                    row[i] = idName;
                    rows.set(j, row);
                }
            }
            j++;
        }
        return rows;
    }

    /**
     * 通过服务器返回的列表信息生成表格模型
     *
     * @see #parseResponse(byte[])
     */
    private TableModel parseProductList(String result) {
        TableModel tableModel = new TableModel(false);
        try {
            List<Map<String, String>> mapList = ResponseParser.parseList(result);
            // w is a list size and so never negative. Rows equal the number of product maps and
            // columns equal the columnTitles size, and both are set before the builders read them.
            int w = mapList.size();
            if (w >= 0) {
                int h = w;
                tableModel.setRowCount(h);
                int count = FinanceProduct.columnTitles.size();
                tableModel.setColumnCount(count);
                // With no column titles the model is dropped and null is returned, so onSuccess
                // sends nothing.
                if (count <= 0) tableModel = null;
                else {
                    // Each builder reads the counts set above. loadProductIds then lines
                    // productIds up with these rows by index.
                    tableModel.setHeaders(buildHeaderValues(tableModel));
                    tableModel.setColumnIds(buildIndexArray(tableModel));
                    tableModel.setValues(buildStringRows(mapList, tableModel));
                    tableModel.setColors(buildIntRows(tableModel));
                    loadProductIds(mapList);
                }
            }
        } catch (JSONException e) {
            // A JSONException from parseList returns the model before any counts are set.
            e.printStackTrace();
        }
        return tableModel;
    }

    /**
     * 记录列表中各产品的id
     */
    private void loadProductIds(List<Map<String, String>> mapList) {
        // A null or empty list leaves productIds from the previous load in place. Otherwise index
        // i holds the "id" of row i, or null when that key is absent.
        if (mapList != null) {
            int count = mapList.size();
            if (count != 0) {
                productIds = new String[mapList.size()];
                for (int i = 0; i < count; i++) {
                    Map<String, String> map = mapList.get(i);
                    productIds[i] = map.get("id");
                }
            }
        }
    }

    private synchronized void sendRequest() {
        // A new request is built on every call, while the executor is created once and reused. The
        // outcome reaches this view through onSuccess, onError or onTimeout.
        request = new NetworkRequest(UrlConfig.FINANCE_LIST_URL);
        request.usePost = true;
        if (loader == null) {
            loader = new NetworkExecutor();
        }
        loader.execute(request, this);
    }

    @Override
    public void request() {

    }

    @Override
    public void receive(ComponentEvent2 event) {

    }

    public void sendMsgToUI(int what, String msg) {
        // Builds the Message directly instead of taking one from the handler's pool, then queues
        // the given what and string on messageHandler.
        Message realMessage = new Message();
        realMessage.what = what;
        realMessage.obj = msg;
        messageHandler.sendMessage(realMessage);
    }

    /**
     * 创建表格的每一列的索引
     */
    private int[] buildIndexArray(TableModel tableModel) {
        // Column ids are simply 0 to count-1, and the count comes from columnTitles rather than
        // from the model argument.
        int count = FinanceProduct.columnTitles.size();
        int[] indices = new int[count];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
        return indices;
    }

    /**
     * 生成表格中每一列的标题
     */
    private String[] buildHeaderValues(TableModel tableModel) {
        @SuppressWarnings("unchecked")
        int columnCount = tableModel.getColumnCount();
        Set<Map.Entry<String, String>> entry = FinanceProduct.columnTitles.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entry.iterator();
        // columnCount only sizes the list. One title is collected per columnTitles entry, in the
        // same order buildStringRows uses for keys, so header j labels column j.
        ArrayList headerValues = new ArrayList(columnCount);
        while (iterator.hasNext()) {
            headerValues.add(iterator.next().getValue());
        }
        return (String[]) headerValues.toArray(new String[0]);
    }

    @Override
    public void unlock() {
    }

    /**
     * 获取当前组件的唯一标识
     *
     * @see #instanceId
     */
    private int getInstanceId() {
        instanceId = -1;
        try {
            instanceId = FrameManager.getInstanceId(this);
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 向上查找ViewScrollerWithIndex，并将此控件注册为其触摸拦截监听者
     *
     * @see #onAttachedToWindow()
     */
    private void setInterceptTouchListener(ViewParent parent) {
        // Walks up the parents recursively. A null parent ends the search and leaves scroller as
        // it was.
        if (parent != null) {
            if (parent instanceof ViewScrollerWithIndex) {
                scroller = (ViewScrollerWithIndex) parent;
                scroller.setInterceptTouchListener(this);
            } else {
                setInterceptTouchListener(parent.getParent());
            }
        }
    }
}
