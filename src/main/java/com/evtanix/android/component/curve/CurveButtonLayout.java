/*
 * A vertical section with a header title, a selectable list built from ButtonItem data, and an
 * optional footer button. The views are looked up in onFinishInflate, so setData, setHeadTitle and
 * the footer click work only after inflation. setData turns each ButtonItem into an OrderListItem
 * carrying its name, shows the list and selects one entry; getItemID later maps a list position
 * back to that ButtonItem's id. A footer click calls every registered CurveClickListener in turn
 * and then sends a RequestMessage through AppHolder.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.OrderList;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ButtonItem;
import com.evtanix.optimize.CurveClickListener;
import com.evtanix.optimize.OrderItemClickListener;
import com.evtanix.optimize.OrderListItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CurveButtonLayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout footerLayout;
    /**
     * 点击列表adapter
     */
    private OrderList orderList;

    /**
     * 底部按钮
     */
    private TextView footerButton;

    /**
     * 顶部标题view
     */
    private TextView headerView;

    /**
     * 列表项集合
     */
    private Vector orderItems = new Vector();

    /**
     * Listeners are called in the order they were added; adding the same one twice makes it run
     * twice per footer click.
     */
    private List clickListeners = new ArrayList();

    private List dataItems = new ArrayList();

    public CurveButtonLayout(Context context) {
        super(context);
    }

    public CurveButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addClickListener(CurveClickListener l) {
        clickListeners.add(l);
    }

    /**
     * 清除点击处理的监听器
     */
    public void clearOrderListItemClickListener() {
        if (orderList != null) {
            orderList.removeListener();
        }
    }

    /**
     * <p>
     * 按钮点击项的id
     * </p>
     *
     * @param index 第index项
     * @return 该项文本的id
     */
    public int getItemID(int index) {
        // Falls back to -1 when the index is past the end, e.g. with 3 items index 3 returns -1.
        int ret = -1;
        if (dataItems != null && dataItems.size() > index) {
            ret = ((ButtonItem) dataItems.get(index)).getId();
        }
        return ret;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, the view fields are null, and setHeadTitle or setData would throw.
        orderList = (OrderList) this.findViewById(R.id.curve_button_orderlist);
        footerButton = (TextView) this.findViewById(R.id.curve_button_footer);
        footerButton.setOnClickListener(this);
        headerView = (TextView) this.findViewById(R.id.curve_button_header);
        footerLayout = (LinearLayout) this.findViewById(R.id.curve_footer_layout);

    }

    @Override
    public void onClick(View v) {
        if (v == footerButton) {
            synchronized (clickListeners) {
                if (clickListeners != null && !clickListeners.isEmpty()) {
                    Iterator iter = clickListeners.iterator();
                    while (iter.hasNext()) {
                        ((CurveClickListener) iter.next()).onClicked();
                    }
                }
            }
            // Sent after the listeners have run, and sent even when no listener is registered.
            AppHolder.dispatchAction(new RequestMessage(1, 0X6BC, false));
        }
    }

    /**
     * <p>
     * 移除所有监听器
     * </p>
     */
    public void removeListener() {
        clickListeners.clear();
    }

    public void setCurveFooterLayouGone() {
        if(footerLayout != null) {
            if(footerLayout.getVisibility() != View.GONE) {
                footerLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setData(List data, String title, int selectP, boolean isForex) {
        if(data != null) {
            // An out-of-range selection falls back to the first entry, e.g. selectP 5 with 3 items
            // becomes 0; an empty list also ends up with 0.
            if (selectP >= data.size() || selectP < 0) {
                selectP = 0;
            }
            setHeadTitle(title);
            // Both collections are cleared together so that position i in the list matches
            // position i in dataItems, which getItemID relies on.
            dataItems.clear();
            orderItems.clear();

            for (int i = 0; i < data.size(); i++) {
                ButtonItem dataItem = (ButtonItem) data.get(i);
                OrderListItem item = new OrderListItem();
                item.setName(dataItem.getName());
                orderItems.add(item);
            }

            // Only hides the footer; nothing in this class makes it visible again for later forex
            // data.
            if (!isForex) {
                setCurveFooterLayouGone();
            }

            dataItems.addAll(data);
            orderList.setData(orderItems);
            orderList.setCurrentSelected(selectP);
        }
    }

    public void setHeadTitle(String tile) {
        headerView.setText(tile);
    }

    public void setOrderListItemClickListener(OrderItemClickListener listener) {
        if (orderList != null) {
            orderList.addClickListener(listener);
        }
    }

}
