/*
 * Configures the shared market table for one list: fixed frame and page ids, two column
 * definitions, and a request body of row count, start row and control code, with cell values shown
 * unchanged. A tap on a loaded row publishes the names and codes of every loaded row along with
 * the tapped index, then dispatches a detail request for that stock. The first visible position at
 * the tap is saved so that onForeground can scroll back to it on API 14 and later.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.optimize.RequestHeader;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.SelectionParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.StringList;
import com.evtanix.optimize.TableModel;

public class HongKongStockTable extends MarketTableBase
{

    public static final int ZHANGDIE = 34387;
    public static final int ZHANGFU = 34313;
    /**
     * First visible row at the last tap; it stays -1 until a row is tapped, and then onForeground
     * does not scroll.
     */
    private int selectedPosition;

    public HongKongStockTable(Context context)
    {
        super(context);
        selectedPosition = -1;
    }

    public HongKongStockTable(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        selectedPosition = -1;
    }

    public HongKongStockTable(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        selectedPosition = -1;
    }

    /**
     * i is the start row and j the row count, so start 20 with count 30 gives rowcount=30,
     * startrow=20 and reqctrl=3703 on three lines.
     */
    @Override
    protected void buildRequest(StringBuilder stringbuilder, int i, int j)
    {
        stringbuilder.append("rowcount=").append(j).append("\n").append("startrow=").append(i).append("\n").append("reqctrl=3703");
    }

    @Override
    protected String formatItemValue(String s, int i)
    {
        return s;
    }

    protected int getFrameId()
    {
        return 2276;
    }

    /**
     * Returns the same value as ZHANGDIE, and getThirdLineDef returns the value of ZHANGFU.
     */
    protected int getOtherLineDef()
    {
        return 34387;
    }

    protected int getPageId()
    {
        return 1304;
    }

    protected int getThirdLineDef()
    {
        return 34313;
    }

    public void onForeground()
    {
        if (Build.VERSION.SDK_INT >= 14 && selectedPosition != -1)
            setSelection(selectedPosition);
    }

    /**
     * Positions are absolute, while the model holds only the window that begins at startRow. With
     * startRow 40 and rowCount 20, position 45 reads row 5 and a tap at 65 is ignored. The name
     * and code lists cover only that window, so the selected index is relative to it as well.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        selectedPosition = getFirstVisiblePosition();
        TableModel tabledata = tableModel.getTableData();
        if (tabledata != null && i >= tabledata.startRow && i < tabledata.startRow + tabledata.rowCount)
        {
            // Column 55 holds the stock name, column 4 the stock code.
            String s = tabledata.getValue(i - tabledata.startRow, 55);
            String s1 = tabledata.getValue(i - tabledata.startRow, 4);
            RequestHeader requestheader = new RequestHeader(1, 2264, (byte)1);
            StockInfo2 stockinfo = new StockInfo2(s, s1);
            SelectionParam selectionparam = new SelectionParam();
            StringList stringlist = new StringList();
            StringList stringlist1 = new StringList();
            for (int j = 0; j < tabledata.rowCount; j++)
            {
                stringlist.add(tabledata.getValue(j, 55));
                stringlist1.add(tabledata.getValue(j, 4));
            }

            selectionparam.setSelectedIndex(i - tabledata.startRow);
            selectionparam.setNames(stringlist);
            selectionparam.setCodes(stringlist1);
            AppHolder.dispatchByMode(selectionparam);
            RuntimeParam requestparam = new RuntimeParam(1, stockinfo);
            requestparam.lock();
            requestheader.setParam(requestparam);
            AppHolder.dispatchAction(requestheader);
        }
    }

    @Override
    protected void handleMenuItem(MenuItem menuitem)
    {
        super.handleMenuItem(menuitem);
    }
}
