/*
 * Shows a list of futures quotes fed by connection events, grouping rows by a group column and
 * putting each group's name as a header row ahead of its items. request sends the data query, and
 * receive turns the returned columns into FuturesItem objects and header strings, hands them to
 * the FuturesAdapter and posts a refresh on the UI handler. After each update submitSelection
 * publishes the code and name lists. A row click records the clicked item's index in that
 * selection and dispatches an action carrying its code and name. The adapter exists only between
 * onFinishInflate and onRemove, and the data paths skip their work while it is null.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.FuturesAdapter;
import com.evtanix.optimize.FuturesItem;
import com.evtanix.optimize.FuturesRefreshRunnable;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.RequestHeader;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SelectionParam;
import com.evtanix.optimize.ServiceMessage;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StringList;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class OuterFuturesListView
extends ListView
implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, ComponentLifecycle2, ComponentHost
{

    public OuterFuturesListView(Context context)
    {
        super(context);
        // The no-argument Handler binds to the looper of the thread that builds the view, so the
        // refresh runnable posted by receive runs on that thread. A savedPosition of -1 means no
        // scroll position has been saved yet.
        uiHandler = new Handler();
        selectionData = null;
        savedPosition = -1;
    }

    public OuterFuturesListView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        uiHandler = new Handler();
        selectionData = null;
        savedPosition = -1;
    }

    public OuterFuturesListView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        uiHandler = new Handler();
        selectionData = null;
        savedPosition = -1;
    }

    /**
     * Derives the sign shown beside a change value. An explicit leading + or - wins; otherwise the
     * number, with any trailing % dropped, is compared with plus or minus 1e-7. For example
     * "0.52%" parses to 0.52 and gives "+", "-1.3" gives "-", and "0.00%" or an empty or null
     * string gives "".
     */
    private static String getSignPrefix(String s)
    {
        if(s != null && s.length() > 0)
        {
            if(s.startsWith("+"))
                return "+";
            if(s.startsWith("-"))
                return "-";
            float value = Float.parseFloat(s.endsWith("%") ? s.substring(0, s.length() - 1) : s);
            if(value > 1E-07F)
                return "+";
            if(value < -1E-07F)
                return "-";
        }
        return "";
    }

    /**
     * Flips the expanded flag and makes the adapter redraw its rows. onClick calls this, and other
     * code reads the flag through isExpanded.
     */
    private void toggleExpanded()
    {
        boolean flag;
        if(!expanded)
            flag = true;
        else
            flag = false;
        expanded = flag;
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Strips one leading + or - so the value can be shown unsigned next to the sign from
     * getSignPrefix. Null or empty becomes "", and "-0.35" becomes "0.35".
     */
    private static final String removeSign(String s)
    {
        if(s == null || s.length() <= 0)
            s = "";
        else
        if(s.startsWith("+") || s.startsWith("-"))
            s = s.substring(1);
        return s;
    }

    /**
     * Rebuilds the code and name lists from the adapter's current rows, skipping group header
     * strings so that list positions match getItemIndex, then dispatches the reused
     * SelectionParam. Once onRemove has dropped the adapter this does nothing.
     */
    private void submitSelection()
    {
        if(dataAdapter != null)
        {
            if(selectionData == null)
                selectionData = new SelectionParam();
            StringList codes = new StringList();
            StringList names = new StringList();
            for(int i = 0; i < dataAdapter.getCount(); i++)
            {
                Object obj = FuturesAdapter.getItemAt(dataAdapter, i);
                if(obj instanceof FuturesItem)
                {
                    FuturesItem futuresitem = (FuturesItem)obj;
                    codes.add(FuturesItem.getCode(futuresitem));
                    names.add(FuturesItem.getName(futuresitem));
                }
            }
            selectionData.setCodes(codes);
            selectionData.setNames(names);
            AppHolder.dispatchByMode(selectionData);
        }
    }

    /**
     * Turns a list position into an index among FuturesItem rows by counting the items before it.
     * With rows [header A, item, item, header B, item], position 4 gives 2, which is the third
     * entry in the selection lists.
     */
    private int getItemIndex(int position)
    {
        int index = 0;
        for(int k = 0; k < position; k++)
            if(FuturesAdapter.getItemAt(dataAdapter, k) instanceof FuturesItem)
                index++;
        return index;
    }

    public int OnNotifyProcess(String s)
    {
        return 0;
    }

    public void lock()
    {
    }

    public void onActivity()
    {
    }

    public void onBackground()
    {
    }

    public void onClick(View view)
    {
        toggleExpanded();
    }

    /**
     * Starts out expanded and creates the adapter only after inflation, so receive and
     * submitSelection skip their work until this has run.
     */
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        expanded = true;
        dataAdapter = new FuturesAdapter(this, null);
        setAdapter(dataAdapter);
        setOnItemClickListener(this);
    }

    /**
     * A fresh ServiceMessage replaces the old one, and request cancels whichever one is current
     * before sending. The scroll position saved by onItemClick is restored only on API level 14
     * and above.
     */
    public void onForeground()
    {
        serviceMessage = new ServiceMessage();
        if(Build.VERSION.SDK_INT >= 14 && savedPosition != -1)
            setSelection(savedPosition);
    }

    /**
     * Saves the scroll position for onForeground and makes sure a selection exists. It then stores
     * the clicked row's index counted among items only, so header rows do not shift it.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        FuturesItem futuresitem = (FuturesItem)FuturesAdapter.getItemAt(dataAdapter, i);
        savedPosition = getFirstVisiblePosition();
        if(selectionData == null)
            submitSelection();
        selectionData.setSelectedIndex(getItemIndex(i));
        // The dispatched action carries a locked RuntimeParam wrapping the clicked item's code and
        // name.
        RequestHeader requestheader = new RequestHeader(1, 2264, (byte)1);
        RuntimeParam requestparam = new RuntimeParam(1, new StockInfo2(FuturesItem.getCode(futuresitem), FuturesItem.getName(futuresitem)));
        requestparam.lock();
        requestheader.setParam(requestparam);
        AppHolder.dispatchAction(requestheader);
    }

    public void onPageFinishInflate()
    {
    }

    /**
     * Releases this component from FrameManager and drops the adapter. Later data events still
     * build their row lists but no longer hand them to an adapter.
     */
    public void onRemove()
    {
        FrameManager.release(this);
        if(dataAdapter != null)
            dataAdapter = null;
    }

    public void parseRuntimeParam(RuntimeParam runtimeparam)
    {
    }

    /**
     * Handles only ConnectionEvent data with a non-zero row and column count and a non-empty id
     * list. All seven columns read below must be present; otherwise the current rows stay
     * unchanged.
     */
    public void receive(ComponentEvent2 componentevent2)
    {
        if(componentevent2 instanceof ConnectionEvent)
        {
            ConnectionEvent connectionevent = (ConnectionEvent)componentevent2;
            int rowCount = connectionevent.getRowCount();
            int columnCount = connectionevent.getColumnCount();
            if(rowCount != 0 && columnCount != 0)
            {
                int rowIds[] = connectionevent.getDataIds();
                if(rowIds != null && rowIds.length > 0)
                {
                    int length = rowIds.length;
                    int colorTable[][] = new int[rowCount][length];
                    String valueTable[][] = new String[rowCount][length];
                    for(int column = 0; column < length && column < rowIds.length; column++)
                    {
                        int id = rowIds[column];
                        String values[] = connectionevent.getData(id);
                        int colors[] = connectionevent.getDataColor(id);
                        if(values != null && colors != null)
                        {
                            for(int row = 0; row < rowCount; row++)
                            {
                                valueTable[row][column] = values[row];
                                colorTable[row][column] = colors[row];
                            }
                        }
                    }
                    String codes[] = connectionevent.getData(59);
                    String names[] = connectionevent.getData(4);
                    String prices[] = connectionevent.getData(10);
                    String changes[] = connectionevent.getData(34818);
                    String changeRates[] = connectionevent.getData(34820);
                    int priceColors[] = connectionevent.getDataColor(10);
                    String groups[] = connectionevent.getData(73);
                    if(codes != null && names != null && prices != null && changes != null && changeRates != null && priceColors != null
                            && groups != null)
                    {
                        // Starting from row 0's group, each row not in the current group is
                        // swapped with the next later row that is, across all seven parallel
                        // arrays. When no such row is left, the group at pos becomes current.
                        // Groups [A,B,A,B] become [A,A,B,B]: row 2 swaps into row 1, no further A
                        // is found, and B takes over at row 2.
                        int pos = 1;
                        if(groups != null)
                        {
                            // move rows of the same group next to each other
                            String group = groups[0];
                            while(pos < groups.length)
                            {
                                if(groups[pos].equals(group))
                                {
                                    pos++;
                                    continue;
                                }
                                int next;
                                for(next = pos + 1; next < groups.length; next++)
                                {
                                    if(groups[next].equals(group))
                                    {
                                        String code = codes[next];
                                        codes[next] = codes[pos];
                                        codes[pos] = code;
                                        String name = names[next];
                                        names[next] = names[pos];
                                        names[pos] = name;
                                        String price = prices[next];
                                        prices[next] = prices[pos];
                                        prices[pos] = price;
                                        String change = changes[next];
                                        changes[next] = changes[pos];
                                        changes[pos] = change;
                                        String changeRate = changeRates[next];
                                        changeRates[next] = changeRates[pos];
                                        changeRates[pos] = changeRate;
                                        String groupName = groups[next];
                                        groups[next] = groups[pos];
                                        groups[pos] = groupName;
                                        int color = priceColors[next];
                                        priceColors[next] = priceColors[pos];
                                        priceColors[pos] = color;
                                        pos++;
                                        if(groups[pos].equals(group))
                                            break;
                                    }
                                }
                                // The search reached the end without stopping, so the row now at
                                // pos starts the next group to gather.
                                if(next == groups.length)
                                    group = groups[pos];
                            }
                        }
                        // a group name is inserted as header before the first item of each group
                        List list = new ArrayList(rowCount);
                        // The list mixes plain group-name strings and FuturesItem rows, so readers
                        // of the adapter must check the type, as submitSelection and getItemIndex
                        // do. A null group adds no header.
                        int row = 0;
                        String lastGroup = null;
                        while(row < rowCount)
                        {
                            String currentGroup = groups[row];
                            if(currentGroup != null && !currentGroup.equals(lastGroup))
                                list.add(currentGroup);
                            FuturesItem futuresitem = new FuturesItem(this);
                            FuturesItem.setCode(futuresitem, codes[row]);
                            FuturesItem.setName(futuresitem, names[row]);
                            FuturesItem.setPrice(futuresitem, prices[row]);
                            // Change and change rate are stored unsigned, and the displayed sign
                            // comes from the change rate alone.
                            FuturesItem.setChange(futuresitem, removeSign(changes[row]));
                            FuturesItem.setChangeRate(futuresitem, removeSign(changeRates[row]));
                            FuturesItem.setColor(futuresitem, priceColors[row]);
                            FuturesItem.setSign(futuresitem, getSignPrefix(changeRates[row]));
                            list.add(futuresitem);
                            row++;
                            lastGroup = currentGroup;
                        }
                        // Setting the items, then republishing the selection, then posting
                        // FuturesRefreshRunnable keeps the selection lists in step with the rows
                        // shown.
                        if(dataAdapter != null)
                        {
                            FuturesAdapter.setItems(dataAdapter, list);
                            submitSelection();
                            uiHandler.post(new FuturesRefreshRunnable(this));
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the pending ServiceMessage, then sends the query with this component's instance id.
     * If the id lookup throws, the request still goes out with -1.
     */
    public void request()
    {
        int i = -1;
        if(serviceMessage != null)
            serviceMessage.cancel();
        int j = i;
        try
        {
            j = FrameManager.getInstanceId(this);
        }
        catch(InstanceIdException instanceidexception)
        {
            instanceidexception.printStackTrace();
        }
        AppHolder.sendRequestWithParam(2278, 1306, j, getRequestText());
    }

    /**
     * Asks for 15 rows starting at row 0; the reqctrl value is passed through as is.
     */
    private String getRequestText()
    {
        return "startrow=0\nrowcount=15\nreqctrl=3702";
    }

    /**
     * Picks a background from the sign of the parsed value, with everything from % onward removed.
     * "2.1%" is above 1e-7 and gives the raise background, "-0.4" gives the fall one, and zero or
     * null gives the normal one.
     */
    private int getChangeBackgroundRes(String s)
    {
        int i = R.drawable.data_normal_bac;
        if(s != null)
        {
            try
            {
                float value = Float.parseFloat(s != null && s.endsWith("%") ? s.split("%")[0] : s);
                if(value > 1E-07F)
                    i = R.drawable.data_raise_unsign_bac;
                else
                if(value < -1E-07F)
                    i = R.drawable.data_fall_unsign_bac;
            }
            // unparsable values keep the normal background
            catch(Throwable throwable) { }
        }
        return i;
    }

    public void unlock()
    {
    }

    public static final String TAG = "OuterFuturesListView";
    private FuturesAdapter dataAdapter;
    /**
     * True from onFinishInflate until onClick toggles it.
     */
    private boolean expanded;
    private Handler uiHandler;
    /**
     * Created lazily and then reused for every dispatch; row clicks set its selected index.
     */
    private SelectionParam selectionData;
    private ServiceMessage serviceMessage;
    /**
     * First visible row at the time of the last click, or -1 if there has been none.
     */
    private int savedPosition;

    /**
     * These static accessors hand out private state: the expanded flag, the adapter (null after
     * onRemove), and the background resource picked by getChangeBackgroundRes.
     */
    public static boolean isExpanded(OuterFuturesListView outerfuturesalistview)
    {
        return outerfuturesalistview.expanded;
    }

    public static FuturesAdapter getDataAdapter(OuterFuturesListView outerfuturesalistview)
    {
        return outerfuturesalistview.dataAdapter;
    }

    public static int getChangeCount(OuterFuturesListView outerfuturesalistview, String s)
    {
        return outerfuturesalistview.getChangeBackgroundRes(s);
    }
}
