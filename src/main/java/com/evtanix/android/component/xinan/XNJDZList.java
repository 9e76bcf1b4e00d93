/*
 * A pull-to-refresh list that loads items for a forum id on the shared thread pool and shows a
 * text view in place of the list when it has no data. The first refresh builds a ChildItem request
 * through requestDataByForumId, and later refreshes go through onRefresh(1), which resets pageNo
 * to 1. c hands the work to a JdzRequestRunnable, and d swaps the empty view in or out depending
 * on dataList. e and f start and cancel a 20-second JdzTimeoutTask on a Timer created in
 * onFinishInflate. A JdzListHandler bound to this list runs JdzAdapterRunnable after a refresh
 * when an adapter is set.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.optimize.ChildItem;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.JdzAdapterRunnable;
import com.evtanix.optimize.JdzListAdapter;
import com.evtanix.optimize.JdzListHandler;
import com.evtanix.optimize.JdzRequestRunnable;
import com.evtanix.optimize.JdzTimeoutTask;
import com.evtanix.optimize.PullRefreshListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class XNJDZList extends PullToRefreshExpandableListView implements ComponentLifecycle2, PullRefreshListener {

    public static final int KEY_SUCSS = 1;
    public static final int KEY_FAIL = -1;

    private int lastPage;
    private boolean isFirstLoad = true;

    /**
     * 页码
     */
    private int pageNo = 1;
    private Context context;
    private List dataList = new ArrayList();

    private boolean isRefreshing = false;

    /** 适配器 */
    private JdzListAdapter adapter;

    private ChildItem request;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 记录当前板块id */
    private String forumId;
    private String lastDate;
    private LayoutInflater inflater = null;

    /**
     * 暂无留言提示view
     */
    private TextView emptyView = null;
    private FrameLayout.LayoutParams emptyLayoutParams = null;

    /**
     * 空view的内容
     */
    private String emptyText = "暂无数据";

    /**
     * Sent as a string in each new request, so 0 becomes "0".
     */
    public int totalcount = 0;

    private Timer timer;
    private JdzTimeoutTask timerTask;

    private Handler handler = new JdzListHandler(this);

    public XNJDZList(Context context) {
        super(context);
    }

    public XNJDZList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNJDZList(Context context, int mode) {
        super(context, mode);
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // 使用系统列表id
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * 在线程池中执行请求
     */
    private void c() {
        // The runnable gets this list and a null second argument, and the request runs off the UI
        // thread.
        ThreadPool.getExecutor().execute(new JdzRequestRunnable(this, null));
    }

    private void d() {
        // The empty view is removed in both branches before any add, so it is never added twice. A
        // view with a parent cannot be added again.
        if (dataList != null && dataList.size() > 0) {
            refreshableViewHolder.removeView(emptyView);
        } else {
            refreshableViewHolder.removeView(emptyView);
            refreshableViewHolder.addView(emptyView, emptyLayoutParams);
            // The black background stays on the holder after data later appears, because that
            // branch only removes the view.
            refreshableViewHolder.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * 开启超时任务
     */
    private void e() {
        // timer is null before onFinishInflate, so nothing is scheduled then. Each call makes a
        // new task, since a TimerTask cannot be scheduled twice. 1000 * 20 is 20 000 ms.
        if (timer != null) {
            timerTask = new JdzTimeoutTask(this);
            timer.schedule(timerTask, 1000 * 20);
        }
    }

    /**
     * 取消超时任务
     */
    private void f() {
        // With no timer or no pending task there is nothing to cancel. Clearing timerTask after
        // the cancel lets e install a fresh one.
        if (timer == null || timerTask == null) {
            return;
        } else {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 三个月前的日期，格式yyyyMMdd
     */
    private String getDate() {
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        GregorianCalendar calendar = new GregorianCalendar();
        // A negative month relies on the lenient calendar rolling back a year: February is month
        // 1, 1 - 3 = -2, which resolves to November of the previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
        return format.format(calendar.getTime());
    }

    public String getForumId() {
        return forumId;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    protected void onFinishInflate() {
        // emptyView, emptyLayoutParams and timer are created here, and d and e depend on all
        // three. Load-more is turned off, so only pull-down refreshes start requests.
        super.onFinishInflate();
        context = getContext();
        inflater = LayoutInflater.from(context);
        // 刷新监听
        setOnRefreshListener(this);
        // 滚动监听
        listView.setOnScrollListener(this);
        loadMoreEnabled = false;
        // 没有数据时显示
        emptyView = (TextView) inflater.inflate(R.layout.view_messagecenternew_nomessage_tipview,
                null);
        emptyLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyLayoutParams.gravity = Gravity.CENTER;
        emptyView.setText(emptyText);
        emptyView.setTextColor(Color.BLACK);
        emptyView.setVisibility(View.GONE);
        emptyView.setBackgroundColor(getResources().getColor(R.color.global_bg));
        // The named Timer owns one background thread that runs the timeout tasks.
        timer = new Timer("timer_XNJDZList");
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRefresh(int refreshType) {
        // Only type 1 (pull down) resets pageNo to 1 and marks a refresh in progress. Other types
        // keep the current page, and every type then starts a request.
        switch (refreshType) {
            case 1:
                // 下拉刷新
                isRefreshing = true;
                pageNo = 1;
                break;
            default:
                break;
        }
        c();
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {
    }

    /**
     * 刷新列表，首次调用时按板块id请求数据
     * 
     * @param forumId
     * @param lastDate
     */
    public void refresh(String forumId, String lastDate) {
        // The first call requests with the given forumId and lastDate. Later calls ignore both
        // arguments and go through onRefresh(1).
        if (isFirstLoad) {
            // 首次加载
            showLoadingMan();
            requestDataByForumId(forumId, lastDate);
            isFirstLoad = false;
        } else {
            showLoadingMan();
            onRefresh(1);
        }
        // The adapter update is queued on the handler only after setAdapter has supplied one.
        if (adapter != null) {
            handler.post(new JdzAdapterRunnable(this));
        }
    }

    /**
     * 发起请求
     * 
     * @param forumId
     * @param lastDate
     */
    public void requestDataByForumId(String forumId, String lastDate) {
        // The new ChildItem replaces any earlier request before the thread pool task is started.
        request = new ChildItem(forumId, "20", "" + totalcount, lastDate);
        this.forumId = forumId;
        c();
    }

    public void setAdapter(BaseAdapter Adapter) {
        // Any adapter that is not a JdzListAdapter makes this cast throw ClassCastException.
        this.adapter = (JdzListAdapter) Adapter;
        listView.setAdapter(this.adapter);
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setOnItemClickListener(
            android.widget.AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void unlock() {

    }

}
