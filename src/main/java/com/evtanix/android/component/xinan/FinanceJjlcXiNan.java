/*
 * Shows a paged, sortable list of wealth-management products that can be filtered by company and
 * by search text, fetched by POST and parsed into a column-major TableModel. Scrolling, header
 * sorting, search edits and company choice all lead into loadPage, which rebuilds the shared
 * dataRequest with search, company code, page, sort and totalCount parameters and sends it through
 * requestSender. The company-list request reuses that same dataRequest field, so onSuccess tells
 * the two replies apart by URL: company lists go to uiHandler as message 4 and table pages as
 * message 1, while errors and timeouts post messages 2 and 3. A tapped row's code, kept in
 * stockCodes for the loaded page, is dispatched as a RuntimeParam of type 5. When attached, the
 * view also registers with an enclosing ViewScrollerWithIndex so that scroller can ask it whether
 * to intercept touches.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.xinan.ItemFinanceSrceen;
import com.evtanix.optimize.CompanyChoiceListener;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.CompanyList;
import com.evtanix.optimize.UiHandler;
import com.evtanix.optimize.FinanceScreenClickListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.InterceptTouchListener;
import com.evtanix.optimize.FundDetailInfo;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.NetworkRequest;
import com.evtanix.optimize.NetworkCallback;
import com.evtanix.optimize.NetworkExecutor;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.ListAdapter;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：FinanceJjlcXiNan.java
 * <p/>
 * 作用：理财产品列表，支持按公司筛选、搜索与排序
 *
 */
public class FinanceJjlcXiNan extends ColumnDragableTableWeiTuo implements View.OnClickListener, FinanceScreenClickListener, ComponentLifecycle2, ComponentHost, InterceptTouchListener, NetworkCallback {
    /**
     * 查询栏
     */
    private ItemFinanceSrceen searchBar;
    /** 请求参数 */
    private NetworkRequest dataRequest;
    /** 请求发送器 */
    private NetworkExecutor requestSender;

    /**
     * Nearest ViewScrollerWithIndex ancestor, found in onAttachedToWindow; onRemove unregisters
     * this view from it so the scroller stops consulting a removed list.
     */
    private ViewScrollerWithIndex scroller;

    /**
     * Codes of the rows on the last loaded page, in row order; onItemClick indexes it after taking
     * away header rows and the page's start row.
     */
    private String[] stockCodes;
    /** 公司代码 */
    private String[] companyCodes;
    /** 公司名称 */
    private String[] companyNames;
    /**
     * Receives results from the network callbacks: what 1 carries a TableModel, 4 a CompanyList, 2
     * and 3 follow errors and timeouts, and parseResponse posts 0 with a server message.
     */
    private UiHandler uiHandler = new UiHandler(this);
    private TableModel listModel = new TableModel(this);
    /** 当前选中的公司索引 */
    private int companyIndex = 0;
    /**
     * One-based page number sent as pageNo; a new search, sort or company choice resets it to 1,
     * and checkPageRequest derives it from the scroll position.
     */
    private int pageNo = 1;
    /** 每页行数 */
    private int pageSize = 60;
    /** 排序字段 */
    private String sortColumn = "";
    /** 升降序 */
    private String sortOrder = "";
    /**
     * Total row count text from the last reply, sent back with the next page request; it is
     * cleared together with the page reset so a new query starts without it.
     */
    private String totalCount = "";

    public FinanceJjlcXiNan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinanceJjlcXiNan(Context context) {
        super(context);
    }

    /**
     * Reloads when the visible rows leave the window held by listModel, and skips everything while
     * listModel is null.
     */
    @Override
    protected void checkPageRequest() {
        if (this.listModel == null) {
            return;
        }
        super.checkPageRequest();

        int mCurPos = this.listview.getFirstVisiblePosition();
        int lastVisibleCnt = this.listview.getLastVisiblePosition();
        int posY = this.listModel.startRow;

        // Example: startRow 0 and rowCount 60 with the last visible row at 60 triggers a load, as
        // does a first visible row above startRow; rowCount 0 disables the second test.
        if (mCurPos < posY || (lastVisibleCnt >= posY + this.listModel.rowCount && this.listModel.rowCount > 0)) {
            this.mBusy = true;
            int startIndex = this.listModel != null && this.listModel.rowCount > 0 ? Math.max(mCurPos, 0) : 0;
            // Example: first visible row 130 with pageSize 60 gives 130/60+1 = 3, so page 3 is
            // requested and parseListData later sets its startRow to 120.
            this.pageNo = Math.max(startIndex / this.pageSize + 1, 1);
            loadPage(false);
        }
    }

    /**
     * Needs the inflated layout to contain the search bar, list, empty view and header ids; it
     * runs from onFinishInflate, so every field it sets is ready before any load.
     */
    public void init() {
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        this.searchBar = (ItemFinanceSrceen) findViewById(R.id.search_relativelayout);
        this.searchBar.setOnFinanceSrceenClickListener(this);
        this.simpleListAdapter = new ListAdapter(this);
        this.listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        this.listview.setAdapter(this.simpleListAdapter);
        this.listview.setOnScrollListener(this);
        this.listview.setDragableListViewTouchListener(this);
        this.listview.setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(), R.color.list_divide_color)));
        this.listview.setDividerHeight(1);
        this.listview.setSelector(ThemeUtil.getDrawable(getContext(), R.drawable.list_item_pressed_bg));
        this.listview.setOnItemClickListener(this);
        this.listview.setEmptyView(findViewById(R.id.tv_empty));
        this.header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        this.header.setSortable(true);
        // Header clicks reach dataSetChanged through sortHandler, which turns them into setSort
        // and a reload from page 1.
        this.header.setMhandler(this.sortHandler);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg1) {
        if (arg1 != null && 5 == arg1.getType()) {
        }
    }

    /**
     * Asks for the current page and then the company list; each call replaces dataRequest just
     * before sending it.
     */
    @Override
    public void onForeground() {
        loadPage(false);
        initCompanyRequest();
    }

    @Override
    public void onRemove() {
        FrameManager.release(this);
        if (this.scroller != null) {
            this.scroller.removeInterceptTouchListener();
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void receive(ComponentEvent2 event) {

    }

    @Override
    public void request() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * Company-list replies are recognised by URL; any other non-empty reply is treated as a table
     * page.
     */
    @Override
    public void onSuccess(byte[] response, String url) {
        if (url != null && url.contains(UrlConfig.companyListUrl) && response != null && response.length > 0) {
            // 公司列表
            CompanyList result = parseCompanyList(response);

            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage(4);
                msg.obj = result;
                // A null parse result, from an error reply or a missing column set, posts nothing;
                // the obtained message is dropped.
                if (result != null) {
                    uiHandler.sendMessage(msg);
                }
            }
        } else if (response != null && response.length > 0) {
            // 列表数据
            TableModel result = parseResponse(response);

            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage(1);
                msg.obj = result;
                if (result != null) {
                    uiHandler.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public void onError(Object msg, String url) {
        if (uiHandler != null) {
            uiHandler.obtainMessage(2).sendToTarget();
        }

    }

    @Override
    public void onTimeout(Object msg, String url) {
        if (uiHandler != null) {
            uiHandler.obtainMessage(3).sendToTarget();
        }

    }

    /**
     * Posts a message whose what is arg and whose obj is the given text to uiHandler.
     */
    public void sendMsgToUI(int arg, String frame) {
        Message msg = new Message();
        msg.what = arg;
        msg.obj = frame;
        uiHandler.sendMessage(msg);
    }

    /**
     * Each edit to the search text reloads from page 1, as does clearing it below.
     */
    @Override
    public void afterEditTextChanged(Editable paramEditable) {
        loadPage(true);
    }

    @Override
    public void afterEditTextClear() {
        loadPage(true);
    }

    /**
     * The header's message carries the sort order in arg2 and the clicked column's display name in
     * obj.
     */
    @Override
    public void dataSetChanged(Message arg) {
        super.dataSetChanged(arg);
        if (arg != null) {
            int order = arg.arg2;
            String columnName = (String) arg.obj;
            setSort(order, columnName);
            loadPage(true);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    /**
     * Fills the model in column order: headers, identity column ids, cell strings, an int grid and
     * column flags, then records row codes and the page's first row.
     */
    private TableModel parseListData(String responseDataStr) {
        TableModel result = new TableModel(false);

        try {
            List<Map<String, String>> dataList = ResponseParser.parseList(responseDataStr);

            int rowCount = dataList.size();
            int validColumnCount = FundDetailInfo.columnNames.size();
            result.setRowCount(rowCount);
            result.setColumnCount(validColumnCount);

            // With no configured columns the page is dropped and null returned, so onSuccess sends
            // nothing.
            if (validColumnCount <= 0) {
                result = null;
                return result;
            }

            result.setHeaders(buildKeyArray(result));
            result.setColumnIds(buildColumnIndex(result));
            result.setValues(buildCellGrid(dataList, result));
            result.setColors(createIntGrid(result));
            result.setColumnFlags(getBooleanFlags(result));

            saveStockCodes(dataList);

            // Example: pageNo 3 and pageSize 60 give startRow (3-1)*60 = 120; pageNo 0 is clamped
            // to 0.
            result.startRow = Math.max(pageNo - 1, 0) * pageSize;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Maps display column i to data column i for every configured column.
     */
    private int[] buildColumnIndex(TableModel data) {
        int columnCount = FundDetailInfo.columnNames.size();
        int[] columns = new int[columnCount];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = i;
        }
        return columns;
    }

    /**
     * A null or empty page leaves the previous codes in place.
     */
    private void saveStockCodes(List<Map<String, String>> dataList) {
        if (dataList == null) {
            return;
        }
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        stockCodes = new String[dataList.size()];
        for (int i = 0; i < size; i++) {
            Map<String, String> item = dataList.get(i);
            String code = item.get("code");
            stockCodes[i] = code;
        }
    }

    // 按列组织：每列一个数组，数组下标为数据行
    private ArrayList buildCellGrid(List<Map<String, String>> dataList, TableModel data) {
        int columnCount = data.getColumnCount();
        int rowCount = data.getRowCount();
        Set<Entry<String, String>> ents = FundDetailInfo.columnNames.entrySet();
        Iterator<Entry<String, String>> it = ents.iterator();
        ArrayList columnData = new ArrayList(columnCount);

        for (int i = 0; i < columnCount; i++) {
            String[] arr = new String[rowCount];
            columnData.add(i, arr);
        }

        // Column i follows the iteration order of FundDetailInfo.columnNames, the same order
        // buildKeyArray and getBooleanFlags use, so headers, cells and flags line up by index. A
        // row without a key leaves a null cell. Example: keys (k1, k2) and rows [{k1:A}] give
        // column 0 [A] and column 1 [null].
        int i = 0;
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            for (int j = 0; j < rowCount; j++) {
                Map<String, String> item = dataList.get(j);
                String value = item.get(key);
                if (value != null) {
                    String[] arr = (String[]) columnData.get(i);
                    arr[j] = value;
                    columnData.set(i, arr);
                }
            }
            ++i;
        }
        return columnData;
    }

    /**
     * Headers are the map's values, while cells are looked up by its keys; setSort relies on this
     * to turn a clicked header back into a key.
     */
    private String[] buildKeyArray(TableModel data) {
        Set<Entry<String, String>> ents = FundDetailInfo.columnNames.entrySet();
        Iterator<Entry<String, String>> it = ents.iterator();
        ArrayList<String> list = new ArrayList<String>(data.getColumnCount());
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String string = entry.getValue();
            list.add(string);
        }
        String[] arr = list.toArray(new String[0]);
        return arr;
    }

    /**
     * One int array per column, one zeroed entry per row.
     */
    private ArrayList createIntGrid(TableModel data) {
        int columnCount = data.getColumnCount();
        int rowCount = data.getRowCount();
        ArrayList<int[]> list = new ArrayList<int[]>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            int[] arr = new int[rowCount];
            list.add(i, arr);
        }
        return list;
    }

    /**
     * One flag per configured column, in the same order as the headers.
     */
    private Boolean[] getBooleanFlags(TableModel data) {
        Set<Entry<String, Boolean>> ents = FundDetailInfo.columnFlags.entrySet();
        Iterator<Entry<String, Boolean>> it = ents.iterator();
        ArrayList<Boolean> list = new ArrayList<Boolean>(data.getColumnCount());
        while (it.hasNext()) {
            Entry<String, Boolean> entry = it.next();
            Boolean isBoolean = entry.getValue();
            list.add(isBoolean);
        }
        Boolean[] arr = list.toArray(new Boolean[0]);
        return arr;
    }

    /**
     * Order 1 means ascending and anything else descending. If no display name matches, sortColumn
     * keeps its previous value.
     */
    private void setSort(int order, String columnName) {
        if (order == 1) {
            sortOrder = "asc";
        } else {
            sortOrder = "desc";
        }

        Set<Entry<String, String>> ents = FundDetailInfo.columnNames.entrySet();
        Iterator<Entry<String, String>> it = ents.iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String nameDesc = entry.getValue();
            if (nameDesc.equals(columnName)) {
                sortColumn = entry.getKey();
                break;
            }
        }
    }

    /**
     * Outcome depends on the result object's code: digits post message 0 with the server message
     * and return null, other non-empty text returns an empty model, and no code parses the list.
     */
    private TableModel parseResponse(byte[] data) {
        TableModel result = null;
        if (data == null || data.length <= 0) {
            return result;
        }
        result = new TableModel(false);
        try {
            Map<String, String> map = ResponseParser.parseMap(new String(data, "UTF-8"));
            String totalCount = map.get("totalCount");
            this.totalCount = totalCount;
            String myStr = map.get("result");
            String code = null;
            String message = null;

            // When the result text is not a JSON object, code stays null and the text is parsed as
            // the list.
            try {
                JSONObject json = new JSONObject(myStr);
                code = json.optString("code");
                message = json.optString("message");
            } catch (JSONException e) {
                uiHandler.obtainMessage(0);
            }

            if (!TextUtils.isEmpty(code)) {
                if (TextUtils.isDigitsOnly(code)) {
                    uiHandler.obtainMessage(0, message).sendToTarget();
                    return null;
                }
                return result;
            }

            result = parseListData(myStr);
            // A non-numeric or missing totalCount leaves the model's count unset.
            if (!TextUtils.isEmpty(this.totalCount) && TextUtils.isDigitsOnly(this.totalCount)) {
                result.totalCount = Integer.parseInt(this.totalCount);
            }

        } catch (UnsupportedEncodingException e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null for an error code, an empty list, or a decoding or JSON failure, and onSuccess
     * then posts nothing.
     */
    private CompanyList parseCompanyList(byte[] data) {
        try {
            Map<String, String> map = ResponseParser.parseMap(new String(data, "UTF-8"));
            String result = map.get("result");
            String code = null;
            try {
                JSONObject json = new JSONObject(result);
                code = json.optString("code");
            } catch (JSONException e) {
            }

            if (!TextUtils.isEmpty(code)) {
                return null;
            }

            List<FundDetailInfo> dataList = FundDetailInfo.parseCompanies(result);
            if (dataList == null || dataList.size() == 0) {
                return null;
            }

            CompanyList obj = new CompanyList(null);

            int size = dataList.size();
            // Slot 0 is the all-companies entry with an empty code. Example: three companies give
            // arrays of length 4 with real companies at 1 to 3.
            obj.codes = new String[size + 1];
            obj.names = new String[size + 1];
            obj.codes[0] = "";
            obj.names[0] = "所有公司";
            for (int i = 0; i < size; i++) {
                FundDetailInfo entity = dataList.get(i);
                obj.codes[i + 1] = entity.getCompanyCode();
                obj.names[i + 1] = entity.getCompanyName();
            }

            return obj;
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * Before the company list has loaded it only requests the list and returns null, so the user
     * has to tap again. Afterwards it shows a single-choice list with companyIndex checked.
     */
    public Dialog onCreateDialog() {
        Dialog result = null;
        if (companyCodes == null) {
            initCompanyRequest();
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        CompanyChoiceListener listener = new CompanyChoiceListener(this);
        builder.setTitle("请选择公司").setSingleChoiceItems(companyNames, companyIndex, listener);
        result = builder.show();

        return result;
    }

    /**
     * Builds a fresh POST request for the product list, discarding any parameters of the previous
     * one.
     */
    private synchronized void initDataRequest() {
        dataRequest = new NetworkRequest(UrlConfig.fundListUrl);
        dataRequest.usePost = true;

        if (requestSender == null) {
            requestSender = new NetworkExecutor();
        }
    }

    /**
     * Every parameter is written on a fresh request, so each call sends the full current state of
     * search, company, page and sort.
     */
    private synchronized void loadPage(boolean search) {
        initDataRequest();

        String searchCondition = searchBar.getEditText();
        dataRequest.params.put("search", searchCondition);

        // gsdm is sent only once the company list has loaded and the index is in range; index 0
        // sends its empty code.
        if (companyCodes != null && companyCodes.length > companyIndex) {
            dataRequest.params.put("gsdm", companyCodes[companyIndex]);
        }

        // A new query restarts at page 1 and drops the old totalCount.
        if (search) {
            pageNo = 1;
            totalCount = "";
        }
        dataRequest.params.put("pageNo", "" + pageNo);
        dataRequest.params.put("pageSize", "" + pageSize);
        dataRequest.params.put("colName", "" + sortColumn);
        dataRequest.params.put("sortBy", "" + sortOrder);
        dataRequest.params.put("totalCount", totalCount);

        sendRequest();
    }

    /**
     * Replaces dataRequest with the company-list request, so it must not be built between loadPage
     * filling the request and sending it.
     */
    private synchronized void initCompanyRequest() {
        dataRequest = new NetworkRequest(UrlConfig.companyListUrl);
        dataRequest.usePost = true;

        if (requestSender == null) {
            requestSender = new NetworkExecutor();
        }
        sendRequest();
    }

    /**
     * Sends whatever dataRequest currently holds, with this view as the callback.
     */
    private void sendRequest() {
        if (requestSender == null) {
            requestSender = new NetworkExecutor();
        }

        requestSender.execute(dataRequest, this);
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    public void onProgress(String arg0) {

    }

    @Override
    public void onScreenButtonClick() {
        onCreateDialog();
    }

    @Override
    public void onDeleteButtonClick() {

    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        int headCnt = listModel.headerRowCount;
        if (headCnt > 0) {
            position -= headCnt;
        }
        // stockCodes holds only the loaded page, which starts at the shown model's startRow.
        position -= model.startRow;

        // Example: one header row, startRow 120 and tapped position 126 give 126-1-120 = 5, the
        // sixth code of the page; negative or too large positions do nothing.
        if (stockCodes != null && position >= 0 && stockCodes.length > position) {
            RequestMessage message = new RequestMessage(0, 5021);
            message.setParam(new RuntimeParam(5, stockCodes[position]));
            AppHolder.dispatchAction(message);
        }
    }

    /**
     * Sets the chosen company and reloads from page 1.
     */
    public static void selectCompany(FinanceJjlcXiNan page, int index) {
        page.companyIndex = index;
        page.loadPage(true);
    }

    /**
     * Takes the parallel arrays built by parseCompanyList, whose index 0 is the all-companies
     * entry.
     */
    public void setScreenGsdm(CompanyList data) {
        companyCodes = data.codes;
        companyNames = data.names;
    }

    /**
     * The enclosing scroller intercepts touches only when the list reports it can scroll.
     */
    @Override
    public boolean needInterceptTouchEvent(MotionEvent event) {
        return isCanScrollAble();
    }

    /**
     * The parent chain exists once attached, so the scroller is looked up here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setInterceptTouchListener(getParent());
    }

    /**
     * Walks up the parents until it reaches a ViewScrollerWithIndex and registers with it;
     * reaching the root without one leaves scroller null.
     */
    private void setInterceptTouchListener(ViewParent p) {
        if (p == null) {
            return;
        }

        if (!(p instanceof ViewScrollerWithIndex)) {
            setInterceptTouchListener(p.getParent());
        } else {
            scroller = (ViewScrollerWithIndex) p;
            scroller.setInterceptTouchListener(this);
        }
    }
}
