/*
 * Shows a searchable, filterable list of finance products that fills from a network search. After
 * inflation, initViews wires the search bar, the list and a FilterManager, which supplies the
 * filter option table. onForeground sends the current request, creating a bare one first if none
 * exists. A text edit, a text clear or a filter result rebuilds the request from the chosen
 * filters and the search text, then sends it. NetworkExecutor reports back through onSuccess,
 * onError or onTimeout, which parse the reply into the shared resultList and post a result code to
 * FinanceYhlcHandler. The static helpers expose private state and steps to that handler and to
 * other outside classes.
 */
package com.evtanix.android.component.xinan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.android.xinan.ItemFinanceSrceen;
import com.evtanix.optimize.FilterResultListener;
import com.evtanix.optimize.FinanceYhlcHandler;
import com.evtanix.optimize.SearchResult;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.FinanceProductAdapter;
import com.evtanix.optimize.FinanceProduct;
import com.evtanix.optimize.FilterManager;
import com.evtanix.optimize.FinanceScreenClickListener;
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

public class FinanceYhlcXiNan extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ComponentLifecycle2, ComponentContainerListener, ComponentHost, FinanceScreenClickListener, NetworkCallback
{
	/**
	 * Wraps innerListView. Pulling starts disabled, and updatePullMode later switches between
	 * disabled and pull-from-end.
	 */
	private PullToRefreshListView refreshListView;
	
	private ListView innerListView;
	
	private ItemFinanceSrceen searchBar;
	
	private FinanceProductAdapter adapter;
	
	public static final int RESULT_BACK_FAULT = 0;//返回结果失败

	public static final int RESULT_BACK_PARSE_OK = 1;//返回解析成功
	
	public static final int NET_CONNECTION_ERROR = 2;
	
	public static final int NET_CONNECTION_TIMEOUT = 3;
	
	public static final int LOCATION_FINISH = 161;//位置定位完成

	public static final int LOCATION_FAULT = 63;//位置定位失败
	
	public static final int UPDATE_ADDRESS = 4;//更新地址
	
	/**
	 * Holds the last list parsed in onSuccess and is null until then. refreshList,
	 * loadinglistviewDataPulltofresh and updatePullMode all read it.
	 */
	private List resultList;
	
	private NetworkExecutor requestTask;
	
	private NetworkRequest requestParams;
	
	public static final int LIMITVALUE = 15;
	
	/**
	 * Sets the page size for updatePullMode: 30 items gives 30 % 15 == 0, so pull-from-end is on,
	 * while 17 items turns it off.
	 */
	public int limitvalue = 15;
	
	
	/*
	 * 请求是否处于加载状态
	 */
	private boolean loadingFlag = false;
	/*
	 * 请求是否处于刷新状态
	 */
	private boolean refreshingFlag = false;
	/*
	 * 刷新数据时的同步锁
	 */
	private static Object dataLock = new Object();
	
	FilterManager filterManager;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new FinanceYhlcHandler(this);

	/**
	 * Each filter row keeps its values at [1], and may keep paired range-end values at [2] under
	 * the same index. buildRequestParams does not read [0].
	 */
	String[][][] filterOptions;
	
	/**
	 * Holds one chosen index per filter row, set from outside this class. While it is null,
	 * buildRequestParams adds no filter parameters.
	 */
	public int[] selectedIndexes;

	public FinanceYhlcXiNan(Context context)
	{
		super(context);
	}

	public FinanceYhlcXiNan(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 解析返回的数据
	 */
	private synchronized SearchResult parseResponse(byte[] data)
	{
		// The result stays null for null or empty data, so callers must check length first. An
		// encoding or JSON exception leaves a partly filled result with totalCount 0 and no list.
		SearchResult result = null;
		if (data != null && data.length > 0)
		{
			result = new SearchResult(this, null);
			int totalCount = 0;
			String recode;
			String message = null;
			try
			{
				String json = new String(data, "UTF-8");
				Map map = ResponseParser.parseMap(json);
				String totalCountStr = (String) map.get("totalCount");
				// A count such as "-5" or "12a" is not digits-only, so totalCount stays 0.
				if (!TextUtils.isEmpty(totalCountStr) && TextUtils.isDigitsOnly(totalCountStr))
				{
					totalCount = Integer.parseInt(totalCountStr);
				}
				String resultValues = (String) map.get("result");
				// A "result" that is not a JSON object, such as a product array, throws here;
				// recode becomes null and the list branch runs.
				try {
					JSONObject jObject = new JSONObject(resultValues);
					// optString returns "" for a missing key, so an object without "code" also
					// reaches the list branch.
					recode = jObject.optString("code");
					message = jObject.optString("message");
				} catch (JSONException e) {
					recode = null;
				}

				if (!TextUtils.isEmpty(recode)) {
					// A non-numeric code leaves the result's code unset, but the message is still
					// copied.
					if (TextUtils.isDigitsOnly(recode))
						result.setCode(Integer.parseInt(recode));
					result.setMessage(message);
				} else {
					result.setTotalCount(totalCount);
					result.setCode(1);//0是失败,1是成功
					List<?> list = FinanceProduct.parseList(resultValues);
					result.setList(list);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**  
	 * "!" 表示不限，转换为空串
	 */  
	private String normalizeValue(String value) {
		// The value must not be null, because equals is called on it.
		return value.equals("!") ? "" : value;
	}

	// 供外部处理类调用
	public static void buildRequestParams(FinanceYhlcXiNan page)
	{
		// These static wrappers let outside classes, such as the message handler, reach private
		// members.
		page.buildRequestParams();
	}

	public static void refreshList(FinanceYhlcXiNan page, int completedCount)
	{
		page.refreshList(completedCount);
	}

	public static boolean setRefreshingFlag(FinanceYhlcXiNan page, boolean refreshing)
	{
		page.refreshingFlag = refreshing;
		// Returns the flag it was given, so a caller can set it and test it in one expression.
		return refreshing;
	}

	public static void sendRequest(FinanceYhlcXiNan page)
	{
		page.sendRequest();
	}

	public static PullToRefreshListView getRefreshListView(FinanceYhlcXiNan page)
	{
		return page.refreshListView;
	}

	public static boolean isLoading(FinanceYhlcXiNan page)
	{
		return page.loadingFlag;
	}

	public static boolean isRefreshing(FinanceYhlcXiNan page)
	{
		return page.refreshingFlag;
	}

	@Override
	public void afterEditTextChanged(Editable editable)
	{
		// Every text change rebuilds and sends a request at once; keystrokes are not batched.
		buildRequestParams();
		sendRequest();
	}

	@Override
	public void afterEditTextClear()
	{
		buildRequestParams();
		sendRequest();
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
	public void onFinishInflate()
	{
		super.onFinishInflate();
		initViews();
	}

	private void initViews()
	{
		searchBar = (ItemFinanceSrceen) findViewById(R.id.search_relativelayout);
		//按钮监听
		searchBar.setOnFinanceSrceenClickListener(this);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		initListView();
		
		filterManager = new FilterManager(getContext());
		filterOptions = filterManager.loadFilterOptions();
		filterManager.setSelectedIndexes(selectedIndexes);
	}

	@Override
	public void onClick(View v)
	{

	}

	private void refreshList(int completedCount)
	{
		// Binds the adapter to the current resultList, then recomputes pull mode so that it
		// matches the new size.
		adapter.setData(resultList);
		updatePullMode();
		innerListView.invalidateViews();
	}

	private void initListView()
	{
		refreshListView.setMode(PullMode.DISABLED);
		refreshListView.setShowIndicator(false);

		innerListView = refreshListView.getRefreshableView();

		// resultList is still null here; data reaches the adapter later through setData or
		// updateData.
		adapter = new FinanceProductAdapter(getContext(), resultList);
		innerListView.setAdapter(adapter);

		refreshListView.setOnItemClickListener(this);
		
		refreshListView.setEmptyView(findViewById(R.id.empty));
	}
	
	private synchronized void ensureRequestParams()
	{
		// Builds a request only when none exists yet, so returning to the foreground keeps the
		// last filtered query.
		if (requestParams == null)
		{
			requestParams = new NetworkRequest(UrlConfig.searchUrl);
		}
	}
	
	private synchronized void buildRequestParams()
	{
		// Starts a fresh request on each call, so filters that are no longer chosen do not carry
		// over.
		requestParams = new NetworkRequest(UrlConfig.searchUrl);

		StringBuilder sb = new StringBuilder();
		// Appends one or two "|"-ended values per row; a size-3 row at index 1 adds options[1] and
		// then option[2][1].
		for (int i = 0, len = filterOptions.length; i < len; i++)
		{
			String[][] option = filterOptions[i];
			int size = option.length;
			String[] options = option[1];

			if (selectedIndexes == null || selectedIndexes.length < i)
			{
				break;
			}
			
			// The index must be valid for both options and option[2], or the array access throws.
			int index = selectedIndexes[i];
			sb.append(options[index]).append("|");
			if (size == 3)
			{
				sb.append(option[2][index]).append("|");
			}
		}
		
		String name = searchBar.getEditText();
		// The search text is always sent, even when empty.
		requestParams.params.put("search", name);
		
		// Java's split drops trailing empty tokens, so empty values at the end can leave fewer
		// than 8 tokens. In that case none of the filter parameters below are set.
		String[] ends = sb.toString().split("\\|");
		if (ends.length >= 8)
		{
			// Tokens are consumed by position, so the filter rows must produce values in exactly
			// this key order.
			requestParams.params.put("sylx", normalizeValue(ends[0]));
			requestParams.params.put("yqsylstart", normalizeValue(ends[1]));
			requestParams.params.put("yqsylend", normalizeValue(ends[2]));
			requestParams.params.put("rgqdstart", normalizeValue(ends[3]));
			requestParams.params.put("rgqdend", normalizeValue(ends[4]));
			requestParams.params.put("fxpj", normalizeValue(ends[5]));
			requestParams.params.put("tzqxstart", normalizeValue(ends[6]));
			requestParams.params.put("tzqxend", normalizeValue(ends[7]));
		}
	}

	@Override
	public void onPageFinishInflate()
	{
		super.onFinishInflate();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		//处理 position
		int headCount = innerListView.getHeaderViewsCount();
		int index = position - headCount;
		RequestMessage msg = new RequestMessage(0,
                5019);
        // getItemAtPosition takes the raw position, header rows included, so the product is passed
        // without the header offset. Action 5019 carries it as a param of type 5.
        msg.setParam(new RuntimeParam(5,
                innerListView.getItemAtPosition(position)));
        AppHolder.dispatchAction(msg);
	}

	private synchronized void sendRequest()
	{
		// requestParams must be non-null at this point. One NetworkExecutor is reused for every
		// send.
		requestParams.forceRefresh = true;
		if (requestTask == null)
		{
			requestTask = new NetworkExecutor();
		}
		requestTask.execute(requestParams, this);
	}

	@Override
	public void onTimeout(Object sender, String info)
	{
		if (handler != null)
		{
			// Only the code is posted; the handler decides what the user sees.
			Message msg = handler.obtainMessage(NET_CONNECTION_TIMEOUT);
			msg.sendToTarget();
		}
	}

	@Override
	public void onError(Object sender, String info)
	{
		if (handler != null)
		{
			Message msg = handler.obtainMessage(NET_CONNECTION_ERROR);
			msg.sendToTarget();
		}
	}

	@Override
	public void onSuccess(byte[] data, String url)
	{
		String errorMsg = "";
		// -9999 stays as the state when the reply body is empty.
		int state = -9999;
		if (data != null && data.length > 0)
		{
			SearchResult result = parseResponse(data);
			// A server error code leaves the list null, which routes to RESULT_BACK_FAULT with the
			// message as the message object.
			resultList = result.getList();
			state = result.getCode();
			errorMsg = result.getMessage();
		}
		if (handler != null)
		{
			Message msg = null;
			if (resultList != null)
			{
				// arg1 carries the server code, where 1 means a parsed list.
				msg = handler.obtainMessage(RESULT_BACK_PARSE_OK, state, 0);
			}
			else if (resultList == null)
			{
				msg = handler.obtainMessage(RESULT_BACK_FAULT, state, 0, errorMsg);
			}
			if (msg != null)
			{
				handler.sendMessage(msg);
			}
		}
	}

	public void loadinglistviewDataPulltofresh()
	{
		// dataLock is static, so all instances share this one lock.
		synchronized (dataLock)
		{
			if (adapter != null)
			{
				adapter.updateData(resultList);
				adapter.notifyDataSetChanged();
			}
			
			// Ends the pull animation before pull mode is recomputed for the new size.
			refreshListView.onRefreshComplete();
			updatePullMode();
			
			innerListView.invalidateViews();
		}
		
	}

	private void updatePullMode()
	{
		// A null list leaves the mode as it was.
		if ( resultList != null )
		{
			int count = resultList.size();
			if ( count != 0 && count % limitvalue == 0)	//整除时允许上拉加载更多
			{
				refreshListView.setMode(PullMode.PULL_FROM_END);
			}
			else
			{
				refreshListView.setMode(PullMode.DISABLED);
			}
		}
	}

	private int getInstanceid()
	{
		// Returns -1 when FrameManager throws.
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
	public void onForeground()
	{
		ensureRequestParams();
		sendRequest();
		
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item)
	{
		return false;
	}

	public int OnNotifyProcess(String info)
	{
		return 0;
	}

	@Override
	public void receive(ComponentEvent2 obj)
	{
		
	}

	@Override
	public boolean getBottomVisiable()
	{
		return true;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param)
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
	public void onBackground()
	{
		
	}

	@Override
	public void onRemove()
	{
		
	}

	@Override
	public void onComponentContainerForeground()
	{
		
	}

	@Override
	public void onComponentContainerBackground()
	{
		
	}

	@Override
	public void onComponentContainerRemove()
	{
		
	}

	public void onProgress(String messageID)
	{
	      
	}

	@Override
	public void onScreenButtonClick() {
		// Passing the current indexes reopens the dialog at the previous choices;
		// FilterResultListener receives the outcome.
		filterManager.setListener(this);
		filterManager.setSelectedIndexes(selectedIndexes);
		filterManager.show();
		filterManager.setCallback(new FilterResultListener(this));
	}

	@Override
	public void onDeleteButtonClick() {
		
	}

	public void showMsgToast(String toastmesg)
	{
		ToastBuilder mToast = ToastBuilder.make(getContext(), toastmesg, 4000, 4);
		mToast.show();
	}


}
