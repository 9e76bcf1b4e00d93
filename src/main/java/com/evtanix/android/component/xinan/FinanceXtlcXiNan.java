/*
 * Shows a list of finance products and loads it from the network each time the component comes to
 * the foreground. onFinishInflate binds the pull-to-refresh list and its adapter, and onForeground
 * then builds the list request once and sends it with this view as the callback. onSuccess parses
 * the reply into a SearchResult, keeps its list in dataList and posts a message to the handler,
 * while onError and onTimeout post their own codes. Static helpers that take an instance let other
 * classes read or change private state and redraw the list. A tap on a row dispatches the chosen
 * product onward as an action.
 */
package com.evtanix.android.component.xinan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.optimize.FinanceXtlcHandler;
import com.evtanix.optimize.SearchResult;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.FinanceProductAdapter;
import com.evtanix.optimize.FinanceProduct;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.NetworkRequest;
import com.evtanix.optimize.NetworkCallback;
import com.evtanix.optimize.NetworkExecutor;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.PullMode;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财产品列表
 */
public  class FinanceXtlcXiNan extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,ComponentLifecycle2,ComponentContainerListener,ComponentHost,NetworkCallback
{

    /**
     * Message code posted by onSuccess when no list is available; the parsed result code travels
     * in arg1 and the error text in obj.
     */
    public static final int RESULT_BACK_FAULT = 0;

    /**
     * Message code posted by onSuccess when a list is available; parseResponse also stores it as
     * the result code on success.
     */
    public static final int RESULT_BACK_PARSE_OK = 1;

    /**
     * Posted by onError and onTimeout respectively, each without a payload.
     */
    public static final int NET_CONNECTION_ERROR = 2;

    public static final int NET_CONNECTION_TIMEOUT = 3;

    public static final int LOCATION_FAULT = 63;

    public static final int LOCATION_FINISH = 161;

    public static final int UPDATE_ADDRESS = 4;
    
    /**
     * Page size: updateLoadMode offers load-more only when the row count is a nonzero multiple of
     * this value.
     */
    public static final int LIMITVALUE = 15;

    private FinanceProductAdapter adapter;

    private ListView listView;

    /**
     * Latest parsed product list; a reply with an empty body leaves it unchanged, so an earlier
     * list survives.
     */
    private List dataList;
    
    /**
     * Static, so one lock is shared by every instance of this view.
     */
    private static Object LOCK = new Object();
    
    public int limitvalue = LIMITVALUE;
    
    private PullToRefreshListView pullRefreshList;
    
    private boolean pendingRefresh = false;
    
    private boolean loaded = false;
    
    /**
     * Receives the outcome messages posted by onSuccess, onError and onTimeout.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new FinanceXtlcHandler(this);
    
    private NetworkRequest netRequest;
    
    private NetworkExecutor requestSender;

    public FinanceXtlcXiNan(Context context)
    {
        super(context);
    }

    public FinanceXtlcXiNan(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /**
     * Static accessors like this one expose private state of the given instance to other classes.
     */
    public static PullToRefreshListView getPullRefreshList(FinanceXtlcXiNan that)
    {
        return that.pullRefreshList;
    }
    
    /**
     * 解析返回数据
     */
    private synchronized SearchResult parseResponse(byte[] data)
    {
        // Stays null when the body is empty, so callers must check the data length first, as
        // onSuccess does.
        SearchResult listResult = null;

        if (data != null && data.length > 0)
        {
            listResult = new SearchResult(this,null);
            try
            {
                Map data_content = ResponseParser.parseMap(new String(data, "UTF-8"));
                String totalCnt = (String) data_content.get("totalCount");
                int sum = 0;
                // A missing or non-numeric totalCount, such as "12a", leaves the total at 0.
                if (!TextUtils.isEmpty(totalCnt) && TextUtils.isDigitsOnly(totalCnt) == true)
                {
                    sum = Integer.parseInt(totalCnt);
                }
                String resultJson = (String) data_content.get("result");

                // 判断是否包含异常信息
                String code = null;
                String message = null;
                JSONObject jresult = null;
                // A result that is not a JSON object, for example an array of products, fails here
                // and falls through to the success branch.
                try
                {
                    jresult = new JSONObject(resultJson);
                }
                catch (JSONException errorEx)
                {
                    jresult = null;
                }
                if (jresult != null)
                {
                    code = jresult.optString("code");
                    message = jresult.optString("message");
                }
                // 包含异常code
                if (TextUtils.isEmpty(code) == false)
                {
                    if (TextUtils.isDigitsOnly(code))
                    {
                        listResult.setCode(Integer.parseInt(code));
                    }
                   listResult.setMessage(message);
                }
                else
                {
                    // An exception thrown by parseList is caught below, and the result is returned
                    // with only the fields set before it.
                    listResult.setTotalCount(sum);
                    listResult.setCode(RESULT_BACK_PARSE_OK);
                    List list = FinanceProduct.parseList(resultJson);
                    listResult.setList(list);
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return listResult;
    }

    private void initViews()
    {
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        setupListView();
    }
    
    /**
     * Pushes dataList into the adapter, recalculates whether load-more is offered and redraws the
     * visible rows; requires initViews to have run.
     */
    private void refreshAdapter(int mode)
    {
        adapter.setData(dataList);
        updateLoadMode();
        listView.invalidateViews();
    }

    public static void refreshAdapterOf(FinanceXtlcXiNan that,int mode)
    {
    	that.refreshAdapter(mode);
    }

	public static boolean setLoaded(FinanceXtlcXiNan that,boolean value) 
	{
		that.loaded = value;
		return that.loaded;
	}

	/**
	 * Starts with pulling disabled; updateLoadMode turns pull-from-end on once a full page has
	 * arrived.
	 */
	private void setupListView() 
    {
		pullRefreshList.setMode(PullMode.DISABLED);
		pullRefreshList.setShowIndicator(false);
    	listView = pullRefreshList.getRefreshableView();
    	adapter = new FinanceProductAdapter(getContext(),dataList);
    	listView.setAdapter(adapter);
    	pullRefreshList.setOnItemClickListener(this);
    	pullRefreshList.setEmptyView(findViewById(R.id.empty));
	}

	public static boolean isPendingRefresh(FinanceXtlcXiNan that) 
    {
    	return that.pendingRefresh;
    }
    
    /**
     * Creates the list request once; later calls reuse it.
     */
    private synchronized void ensureNetRequest()
    {
        if (netRequest == null)
        {
            netRequest = new NetworkRequest(UrlConfig.XTLC_LIST);
        }
    }

	public static boolean isLoaded(FinanceXtlcXiNan that) 
	{
		return that.loaded;
	}

    /**
     * 发送请求
     */
    private synchronized void sendRequest()
    {
        // Requires ensureNetRequest to have run, since netRequest is dereferenced directly;
        // forceRefresh is set on every send and one executor is reused.
        netRequest.forceRefresh = true;

        if (requestSender == null)
        {
            requestSender = new NetworkExecutor();
        }
        requestSender.execute(netRequest, this);
    }

	public void showMsgToast(String errString) 
    {
		ToastBuilder.makeText(getContext(), errString, 4000, 4).show();
	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) 
    {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item)
	{
		return false;
	}

	@Override
	public void onSuccess(byte[] data, String title) 
	{
        // -9999 stays as the result code when the body is empty.
        int result = -9999;
        String errString = "";
        SearchResult restult = null;
        if (data != null && data.length > 0)
        {
            restult = parseResponse(data);
	        dataList = restult.getList();
	        result = restult.getCode();
	        errString = restult.getMessage();
        }
        if(handler !=null)
        {
        	Message msg = null;
        	// A non-null list, even one kept from an earlier reply, yields RESULT_BACK_PARSE_OK;
        	// otherwise the fault message carries the server's error text.
        	if(dataList!=null)
            {
	        	msg =handler.obtainMessage(RESULT_BACK_PARSE_OK, result, 0);
            }else if(dataList == null)
            {
            	msg = handler.obtainMessage(RESULT_BACK_FAULT, result, 0, errString);
            }
        	if(msg!=null)
        	{
        		handler.sendMessage(msg);
        	}
        }
	}

    /**
     * 更新加载模式
     */
    private void updateLoadMode() 
    {
        if (dataList != null) 
        {
            // With limitvalue 15, 30 rows give PULL_FROM_END, while 20 or 0 rows give DISABLED; a
            // null list leaves the mode as it was.
            int len = dataList.size();
            // 如果查询结果是分页数量的整数倍，则显示加载更多
            if (len != 0 && len % limitvalue == 0) 
            {
            	pullRefreshList.setMode(PullMode.PULL_FROM_END);
            } 
            else 
            {
            	pullRefreshList.setMode(PullMode.DISABLED);
            }
        }
    }
    
    private int getInstanceid() 
    {
        // Returns -1 when no id can be obtained, after the exception is logged.
        int instanceId = -1;
        try 
        {
            instanceId = FrameManager.getInstanceId(this);
        } 
        catch (InstanceIdException e) 
        {
            e.printStackTrace();
        }
        return instanceId;
    }

	@Override
	public void onRemove() 
	{
		
	}

	@Override
	public void onBackground() 
	{
		
	}

	@Override
	public TitleStruct getTitleStruct() 
	{
		return null;
	}

	public int OnNotifyProcess(String dataRec) 
	{
		return 0;
	}

	@Override
	public void onForeground() 
	{
	    // Every return to the foreground creates the request if needed and sends it again; adapter
	    // must already exist, so onFinishInflate has to have run first.
	    ensureNetRequest();
	    sendRequest();
        adapter.notifyDataSetChanged();
	}

	@Override
	public void receive(ComponentEvent2 data) 
	{
		
	}

	@Override
	public void request() 
	{
		
	}

	@Override
	public void onActivity() 
	{
		
	}

	@Override
	public void onFinishInflate() 
	{
		super.onFinishInflate();
		// Binds the list views once the layout's children exist; adapter and listView are null
		// before this.
		initViews();
	}

	@Override
	public void lock()
	{
		
	}

	@Override
	public void unlock() 
	{
		
	}

	@Override
	public boolean getBottomVisiable() 
	{
		return false;
	}

	@Override
	public void onError(Object sender, String errorString) 
	{
        if (handler != null)
        {
            // Only the message code is posted; the error text is not passed on.
            handler.obtainMessage(NET_CONNECTION_ERROR).sendToTarget();
        }		
	}

	@Override
	public void onTimeout(Object sender, String title) 
	{
        if (handler != null)
        {
            handler.obtainMessage(NET_CONNECTION_TIMEOUT).sendToTarget();
        }
	}

	@Override
	public void onComponentContainerBackground() 
	{
		
	}

	@Override
	public void onComponentContainerForeground() 
	{
		
	}

	@Override
	public void onComponentContainerRemove() 
	{
		
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
	    RequestMessage request = new RequestMessage(0, 5022);
        // Type 5 with the tapped FinanceProduct is the form FinanceYHLCDetail.parseRuntimeParam
        // accepts, so the detail page can load that product.
        request.setParam(new RuntimeParam(5,listView.getItemAtPosition(position)));
        AppHolder.dispatchAction(request);
	}

	@Override
	public void onPageFinishInflate() 
	{
	    // Calls LinearLayout's onFinishInflate directly rather than this class's override, so
	    // initViews is not run again here.
	    super.onFinishInflate();
	}
	
    public void loadinglistviewDataPulltofresh()
    {
        // Serialised on the class-wide LOCK; ends the refresh animation and updates the rows and
        // load mode, which requires pullRefreshList and listView to be bound even though adapter
        // is null-checked.
        synchronized (LOCK)
        {
            if (adapter != null)
            {
                adapter.updateData(dataList);
                adapter.notifyDataSetChanged();
            }
            pullRefreshList.onRefreshComplete();
            updateLoadMode();
            listView.invalidateViews();
        }
    }

    public void onProgress(String s)
    {
    }
}
