/*
 * Shows a server-fed table of rows, keeps a window of rows loaded around what is on screen, and
 * opens a detail request or a context menu for a row. Requests go out through
 * AppHolder.sendRequestWithParam with subPageId, pageId, this view's frame instance id and the
 * rowcount/startrow text built by getRequestText. Replies arrive in receive as a ConnectionEvent,
 * are copied into a TableModel and reach the adapter by posting a BankuaiDataTask on handler.
 * pageId and subPageId are shared state chosen by setPageid, from a stored preference in
 * onForeground or from requestClassic, so they must be set before a request goes out. initAdapter
 * runs from onFinishInflate, and until then adapter is null.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evtanix.android.view.SimpleTable;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.ZjlxListener;
import com.evtanix.optimize.BankuaiRefreshTask;
import com.evtanix.optimize.BankuaiDataTask;
import com.evtanix.optimize.BankuaiAdapter;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.UrlUtil;
import com.evtanix.optimize.PreferenceHelper;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class BankuaiTable extends SimpleTable implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ComponentLifecycle2, ComponentHost, ZjlxListener
{
    /**
     * Columns copied in receive, in this order, which becomes the column order of the values and
     * colors arrays; getCellName and getCellValue read ids 55 and 4.
     */
    private static final int[] columnIds = new int[] { 34818, 55, 4 };
    /**
     * Created with no looper argument, so it is bound to the thread that builds the view and lets
     * receive hand results over from whatever thread delivers them.
     */
    private Handler handler = new Handler();
    private BankuaiAdapter adapter;
    /**
     * Position of the last long-pressed row, stored by onItemLongClick before the menu is built so
     * prepareContextMenu can read it.
     */
    private int selectedPosition;
    /**
     * First visible position, recorded when scrolling comes to rest and has moved.
     */
    private int lastFirstPosition;
    /**
     * pageId and subPageId always travel together in a request; setPageid chooses between the
     * pairs 1209/2204 and 1297/2208.
     */
    private int pageId = 1209;
    private int subPageId = 2204;

    public BankuaiTable(Context context)
    {
        super(context);
    }

    public BankuaiTable(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public BankuaiTable(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Clears the adapter's rows now and posts the refresh task, so the refresh runs after the
     * current message instead of inside it.
     */
    private void refreshData()
    {
        if (adapter != null)
        {
            adapter.reset();
        }
        handler.post(new BankuaiRefreshTask(this));
    }

    private void initAdapter()
    {
        adapter = new BankuaiAdapter(this);
        this.setAdapter(adapter);
        this.setOnItemClickListener(this);
        this.setOnItemLongClickListener(this);
    }

    private String getRequestText()
    {
        int startrow = 0;
        int rowcount = 0;

        StringBuilder builder = new StringBuilder();

        int firstVisiblePosition = this.getFirstVisiblePosition();
        int lastVisiblePosition = this.getLastVisiblePosition();
        TableModel data = null;
        if (adapter != null)
            data = adapter.getData();
        // the requested row range around the visible rows depends on the scroll direction
        if (data != null && data.rowCount > 0 && adapter != null)
        {
            // scrollDirection comes from SimpleTable. 0 loads from the top, 2 reaches 10 rows back
            // and 5 ahead, and 1 reaches 5 back and 10 ahead. Any other value leaves both at 0, so
            // the request falls to startrow 0 and rowcount 20.
            if (scrollDirection == 0)
            {
                startrow = 0;
                rowcount = Math.min(lastVisiblePosition + 10, adapter.getCount() - 1);
            }
            else if (scrollDirection == 2)
            {
                startrow = Math.max(firstVisiblePosition - 10, 0);
                rowcount = Math.min(lastVisiblePosition + 5, adapter.getCount() - 1);
            }
            else if (scrollDirection == 1)
            {
                startrow = Math.max(firstVisiblePosition - 5, 0);
                rowcount = Math.min(lastVisiblePosition + 10, adapter.getCount() - 1);
            }
        }
        else
        {
            // No data yet, so ask for rows 0 through 14, which the floor below raises to 20 rows.
            rowcount = 14;
        }
        // Until here rowcount holds the last wanted index, and this turns it into a count with a
        // floor of 20. Example: with scrollDirection 2, rows 30..40 visible and 100 items,
        // startrow is 20 and the last index is min(45, 99) = 45, so rowcount = 45 - 20 + 1 = 26.
        rowcount = Math.max(rowcount - startrow + 1, 20);
        builder.append("rowcount=").append(rowcount).append("\n");
        builder.append("startrow=").append(startrow).append("\n");
        return builder.toString();
    }

    @Override
    protected String getCellValue(int rowIndex)
    {
        // rowIndex is a list position, and subtracting data.startRow turns it into an index in the
        // loaded window. The value comes from column id 4, and with no data the result is an empty
        // string.
        TableModel data = adapter.getData();
        return data == null ? "" : data.getValue(rowIndex - data.startRow, 4);
    }

    @Override
    protected String getCellName(int rowIndex)
    {
        // Uses the same position-to-window mapping as getCellValue, reading column id 55.
        TableModel data = adapter.getData();
        return data == null ? "" : data.getValue(rowIndex - data.startRow, 55);
    }

    /**
     * After the base class runs, asks for a new window only when the visible rows fall outside the
     * loaded one. Example: startRow 20 and rowCount 26 cover 20..45, so visible rows 25..44 return
     * early and 40..50 send a request. An empty window (rowCount <= 0) counts as covering whenever
     * the first visible row is at or after startRow.
     */
    @Override
    protected void loadVisibleRows()
    {
        super.loadVisibleRows();
        if (adapter == null)
            return;
        TableModel data = adapter.getData();
        if (data == null)
        {
            return;
        }
        // -1 is sent when FrameManager can't resolve an id; the exception is only printed.
        int instanceId = -1;
        try
        {
            instanceId = FrameManager.getInstanceId(BankuaiTable.this);
        }
        catch (InstanceIdException e1)
        {
            e1.printStackTrace();
        }
        int firstVisiblePosition = this.getFirstVisiblePosition();
        int lastVisiblePosition = this.getLastVisiblePosition();
        if (firstVisiblePosition >= data.startRow
                && (lastVisiblePosition < data.startRow + data.rowCount || data.rowCount <= 0))
        {
            return;
        }

        AppHolder.sendRequestWithParam(subPageId, pageId, instanceId, getRequestText());
    }

    /**
     * Builds a TableModel from a ConnectionEvent on the delivering thread and posts it; any other
     * event type is ignored.
     */
    @Override
    public void receive(ComponentEvent2 event)
    {
        if (event != null && event instanceof ConnectionEvent && columnIds != null)
        {
            ConnectionEvent cEvent = (ConnectionEvent) event;
            int rowCount = cEvent.getRowCount();
            int total = cEvent.getTotalCount();
            int valueType = 0;
            int[][] valueTypes = new int[rowCount][columnIds.length];
            String[][] values = new String[rowCount][columnIds.length];
            String[] headerLabels = cEvent.getTableHead();

            for (int i = 0; i < columnIds.length; i++)
            {
                int id = columnIds[i];

                // A column missing from the reply is skipped, which leaves null values and 0 types
                // in that column for every row.
                String[] valueArray = cEvent.getData(id);
                int[] arrayValueType = cEvent.getValueTypes(id);
                if (valueArray == null || arrayValueType == null)
                {
                    continue;
                }
                for (int row = 0; row < rowCount; row++)
                {
                    values[row][i] = valueArray[row];
                    valueTypes[row][i] = arrayValueType[row];
                }
            }
            final TableModel data = new TableModel(this);
            data.columnIds = columnIds;
            data.rowCount = rowCount;
            data.totalCount = total;
            data.values = values;
            data.colors = valueTypes;
            data.headers = headerLabels;

            // The type of field 34056, masked with 0x7000, must equal 8192 before the value is
            // read as an Integer; otherwise itemCount keeps the TableModel default.
            valueType = cEvent.getDataType(34056) & 0x7000;
            if (valueType == 8192)
            {
                Object dataObj = cEvent.getValue(34056);
                data.itemCount = dataObj != null ? ((Integer) dataObj).intValue() : 0;
            }
            // startRow is read from field 34055 in the same way. getCellValue, loadVisibleRows and
            // onItemClick subtract it from list positions.
            valueType = cEvent.getDataType(34055) & 0x7000;
            if (valueType == 8192)
            {
                Object dataObj = cEvent.getValue(34055);
                data.startRow = dataObj != null ? ((Integer) dataObj).intValue() : 0;
            }

            // Posting keeps the adapter update on the handler's thread.
            handler.post(new BankuaiDataTask(this, data));
        }
    }

    /**
     * Releases the frame registration and drops the adapter, after which loadVisibleRows and
     * onItemClick return early.
     */
    @Override
    public void onRemove()
    {
        FrameManager.release(BankuaiTable.this);
        if (adapter != null)
            adapter = null;
    }

    @Override
    public void onBackground()
    {

    }

    /**
     * Reads the stored table choice, default 7, each time the view comes to the front. 7 and 8
     * pick a page pair; any other value resets only pageId to 1209 and leaves subPageId as it was.
     */
    @Override
    public void onForeground()
    {
        int bkId = PreferenceHelper.getInt(getContext(), "_sp_hexin_table",
                "gg_bankuai_id", 7);
        if (bkId == 7 || bkId == 8)
        {
            setPageid(bkId);
        }
        else
        {
            pageId = 1209;
        }
    }

    @Override
    public void lock()
    {

    }

    public int OnNotifyProcess(String rString)
    {
        return 0;
    }

    /**
     * Requests the current window with whatever page pair is set; unlike requestClassic, it does
     * not clear the adapter first.
     */
    @Override
    public void request()
    {
        int instanceId = -1;
        try
        {
            instanceId = FrameManager.getInstanceId(BankuaiTable.this);
        }
        catch (InstanceIdException e1)
        {
            e1.printStackTrace();
        }
        AppHolder.sendRequestWithParam(subPageId, pageId, instanceId, getRequestText());
    }

    @Override
    public void unlock()
    {

    }

    @Override
    public void onActivity()
    {

    }

    @Override
    public void onPageFinishInflate()
    {

    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        initAdapter();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam)
    {

    }

    /**
     * Any non-null view flips the sort order and redraws from rows already held, without a new
     * request.
     */
    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            adapter.descending = !adapter.descending;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only positions inside the loaded window open detail. The name (id 55) and code (id 4) are
     * wrapped in a StockInfo2 and dispatched as RequestMessage 1/2221 with its RuntimeParam
     * locked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (adapter != null)
        {
            TableModel data = adapter.getData();
            if (data != null && position >= data.startRow
                    && position < data.startRow + data.rowCount)
            {
                String name = data.getValue(position - data.startRow, 55);
                String code = data.getValue(position - data.startRow, 4);

                RequestMessage requestMessage = new RequestMessage(1, 2221);
                StockInfo2 info = new StockInfo2(name, code);
                RuntimeParam param = new RuntimeParam(1, info);
                param.lock();
                requestMessage.setParam(param);
                AppHolder.dispatchAction(requestMessage);
            }
        }
    }

    /**
     * Builds the menu for the row saved by onItemLongClick. Items are walked from the end so that
     * a removal does not shift indices still to be visited. 6000 stays only if the code is not in
     * the stock list, 6019 only if it is, and 6029/6030 only if UrlUtil.isDaPan accepts the code;
     * others stay. A null code shows no menu.
     */
    @Override
    protected boolean prepareContextMenu(ContextMenu menu)
    {
        String code = getCellValue(selectedPosition);
        String name = getCellName(selectedPosition);
        if (code != null)
        {
            menu.setHeaderTitle(name);
            boolean isDaPan = UrlUtil.isDaPan(code);
            boolean isZiXuan = AppHolder.isInStockList(code);
            for (int i = menu.size() - 1; i >= 0; i--)
            {
                boolean isValid = false;
                int id = menu.getItem(i).getItemId();
                switch (id)
                {
                case 6000:
                    isValid = !isZiXuan;
                    break;
                case 6029:
                case 6030:
                    isValid = isDaPan;
                    break;
                case 6019:
                    isValid = isZiXuan;
                    break;
                default:
                    isValid = true;
                    break;
                }
                if (!isValid)
                    menu.removeItem(menu.getItem(i).getItemId());
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Always sends with page 2204, whatever pageId is active, and shows the repeat-delete tip when
     * sendTextRequest returns false.
     */
    @Override
    protected void deleteSelfStock(String code)
    {
        int instanceId = -1;
        try
        {
            instanceId = FrameManager.getInstanceId(BankuaiTable.this);
        }
        catch (InstanceIdException e1)
        {
            e1.printStackTrace();
        }
        boolean deleteFlag = AppHolder.sendTextRequest(2204, instanceId, code);
        if (!deleteFlag)
        {
            ToastBuilder
                    .makeText(getContext(), getContext().getResources()
                            .getString(R.string.tip_del_selfstock_repeat),
                            2000, 0)
                    .show();
        }
    }

    /**
     * Always uses page 2204, and shows the repeat-add tip when requestAddStock returns false.
     */
    @Override
    protected void addSelfStock(String code, String name)
    {
        int instanceId = -1;
        try
        {
            instanceId = FrameManager.getInstanceId(BankuaiTable.this);
        }
        catch (InstanceIdException e1)
        {
            e1.printStackTrace();
        }
        boolean addFlag = AppHolder.requestAddStock(2204, instanceId, code, name);
        if (!addFlag)
        {
            ToastBuilder
                    .makeText(getContext(), getContext().getResources()
                            .getString(R.string.tip_add_selfstock_repeat),
                            2000, 0)
                    .show();
        }
    }

    /**
     * Returns false so the long click is not consumed and the list goes on to its context menu
     * handling.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        selectedPosition = position;
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

    /**
     * 7 gives 1209/2204 and 8 gives 1297/2208; any other value sets pageId to 1209 and leaves
     * subPageId unchanged.
     */
    private void setPageid(int bkId)
    {
        if (bkId != 7 && bkId != 8)
        {
            pageId = 1209;
            return;
        }
        switch (bkId)
        {
        case 7:
            pageId = 1209;
            subPageId = 2204;
            break;
        case 8:
            pageId = 1297;
            subPageId = 2208;
            break;
        default:
            break;
        }
    }


    /**
     * Switches tables: clears the adapter, selects the pair for page and sends the request at
     * once. The refresh task is only posted, so it runs after this request is sent.
     */
    @Override
    public void requestClassic(int type, int page)
    {
        refreshData();
        setPageid(page);
        int instanceId = -1;
        try
        {
            instanceId = FrameManager.getInstanceId(BankuaiTable.this);
        }
        catch (InstanceIdException e1)
        {
            e1.printStackTrace();
        }
        AppHolder.sendRequestWithParam(subPageId, pageId, instanceId, getRequestText());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastFirstPosition != this.getFirstVisiblePosition())
        {
            lastFirstPosition = this.getFirstVisiblePosition();
        }
    }

    /**
     * Static accessor for the adapter, which is null before onFinishInflate and after onRemove.
     */
    public static BankuaiAdapter adapterOf(BankuaiTable table)
    {
        return table.adapter;
    }
}
