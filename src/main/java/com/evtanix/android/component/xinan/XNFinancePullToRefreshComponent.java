/*
 * A pull-to-refresh list whose inner list is inflated from a layout chosen by viewType. When the
 * inflated view is a NewsBase, it is linked back to this component and does the data requests.
 * onFinishInflate registers this as its own refresh listener and turns off load-more. After that,
 * a pull calls onRefresh, which asks the NewsBase to request data. The header text shows
 * requestTime, which callers supply through setmRequestTimeBefore.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.evtanix.android.component.NewsBase;
import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.PullRefreshListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;

public class XNFinancePullToRefreshComponent extends PullToRefreshExpandableListView implements
        ComponentContainerListener, PullRefreshListener {

    public static final int XINAN_YHLC = 10;
    /**
     * NewsBase实例
     */
    private NewsBase newsView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * 上一次刷新的时间
     */
    private long requestTime = 0;

    public XNFinancePullToRefreshComponent(Context context) {
        super(context);
    }

    public XNFinancePullToRefreshComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public XNFinancePullToRefreshComponent(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        View view = null;
        // Only XINAN_YHLC inflates a layout. Any other viewType leaves view null and the method
        // returns null.
        switch (viewType) {
            case XINAN_YHLC:
                view = inflate(getContext(), R.layout.page_mrjx, null);
                break;
            default:
                break;
        }

        // The NewsBase link exists only when the inflated root is a NewsBase. Without it,
        // onRefresh does nothing and the method returns null unless the view is also a ListView.
        if (view instanceof NewsBase) {
            newsView = (NewsBase) view;
            newsView.setPullToRefresh(this);
        }
        if (view instanceof ListView) {
            return (ListView) view;
        } else {
            return null;
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public String getLastRequstTime() {
        // requestTime is epoch milliseconds shown as "MM-dd HH:mm". The default 0 prints the epoch
        // start in the device time zone until a time is set.
        return "更新于：" + dateFormat.format(requestTime);
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        // The title bar is hidden for this component.
        title.setShowTitle(false);
        return title;
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnRefreshListener(this);
        loadMoreEnabled = false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onRefresh(int arg0) {
        // instanceof is false for null, so a missing NewsBase is skipped.
        if (newsView instanceof NewsBase) {
            newsView.requestWhenPullToFresh();
        }
    }

    public void setmRequestTimeBefore(long mRequestTimeBefore) {
        this.requestTime = mRequestTimeBefore;
    }

}
