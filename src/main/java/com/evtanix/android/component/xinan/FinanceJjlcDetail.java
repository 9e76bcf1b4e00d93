/*
 * Shows one fund's detail page inside a scroll view. The host passes a fund code or FundDetailInfo
 * to parseRuntimeParam, which puts the code on a NetworkRequest and runs it through a
 * NetworkExecutor with this view as callback. onSuccess parses the bytes with parseResponse and
 * sends a DetailHandler message: what 1 carries the ResponseData and what 0 carries the error
 * text. setDetailInfo fills the title, buy button and six detail rows from a ResponseData.
 * initView, run from onPageFinishInflate, must come first, since every later step uses the views
 * it looks up; the buy button checks login, and expanding an info item loads that item's content
 * for the current code.
 */
package com.evtanix.android.component.xinan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.xinan.FinanceJjlcInfoItem;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.DetailHandler;
import com.evtanix.optimize.DialogCancelListener;
import com.evtanix.optimize.DialogOkListener;
import com.evtanix.optimize.DialogResponse;
import com.evtanix.optimize.DialogRunnable;
import com.evtanix.optimize.FailRunnable;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.FundDetailInfo;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.LoginRunnable;
import com.evtanix.optimize.NetworkCallback;
import com.evtanix.optimize.NetworkExecutor;
import com.evtanix.optimize.NetworkRequest;
import com.evtanix.optimize.OnItemCheckedChangeListener;
import com.evtanix.optimize.ResponseData;
import com.evtanix.optimize.ResponseParser;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StringFormatUtil;
import com.evtanix.optimize.SuccessRunnable;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金产品详情页面
 *
 */
public class FinanceJjlcDetail extends ScrollView implements 
								View.OnClickListener,
								ComponentLifecycle2,
								ComponentContainerListener,
								ComponentHost,
								OnItemCheckedChangeListener,
								NetworkCallback
{
	/** component 所在页面id */
	private final int pageId = 2037;
	/** component运行实例id　*/
	private int sessionId;
	/** 请求基金详情网络请求 */
	private NetworkRequest request;
	/**
	 * Created on the first startRequest and reused after that.
	 */
	private NetworkExecutor requester;
	/** 返回处理handler　*/
	@SuppressLint("HandlerLeak")
	private Handler handler;
	/** 页面有基金名称的textView */
	private TextView titleView;
	/** 页面有基金代码的textView */
	private TextView codeView;
	/** 页面显示 fdsy 的textView */
	private TextView fdsyView;
	/** 购买按钮 */
	private Button buyButton;
	/** 含有多个基金信息的textView数组 */
	private TextView[] detailViews;
	/** 基金详情title列表 */
	private String[] detailLabels;
	/** 基金详情infoItem列表 */
	private ArrayList<FinanceJjlcInfoItem> infoItems;
	/** 基金代码 */
	private String code;
	/** 当前详情所对应的基金代码 */
	private String fundCode = "";
	/** 基金详情中显示的自定义颜色 */
	private static int colorRed, colorBlack, colorGreen;
	
	/**
	 * Static accessor for the five info items built in initView; it is null until initView runs.
	 */
	public static ArrayList getInfoItems(FinanceJjlcDetail instance){
		return instance.infoItems;
	}

	public FinanceJjlcDetail(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		handler = new DetailHandler(this);
	}

	public FinanceJjlcDetail(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		handler = new DetailHandler(this);
	}

	public FinanceJjlcDetail(Context context)
	{
		super(context);
		handler = new DetailHandler(this);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	/**
	 * 解析基金详情返回结果，code 为 1 表示成功
	 * @param byteArray
	 * 返回的原始数据
	 * @return
	 * 解析结果，无数据时为 null
	 */
	private synchronized ResponseData parseResponse(byte[] byteArray)
	{
		ResponseData data = null;
		if(byteArray != null && byteArray.length > 0)
		{
			data = new ResponseData();

			try
			{
				String dataStr = new String(byteArray, "UTF-8");
				Map map = ResponseParser.parseMap(dataStr);
				String msg = null;
				String totalCount = (String)map.get("totalCount");
				int count = 0;
				// totalCount is used only when it is all digits; otherwise count stays 0.
				if(!TextUtils.isEmpty(totalCount) && TextUtils.isDigitsOnly(totalCount))
				{
					count = Integer.parseInt(totalCount);
				}
				String result = (String)map.get("result");

				String tmpStr = null;

				// A result that is not a JSON object, such as a JSON array, throws here and leaves
				// tmpStr null, which selects the detail branch below.
				try
				{
					JSONObject json = new JSONObject(result);

					tmpStr = json.optString("code");
					msg = json.optString("message");
				}
				catch (JSONException e)
				{
				}

				// A code field in result marks a status reply: {"code":"-1","message":"x"} gives
				// code -1 and message x, while a non-digit code leaves data.code unchanged but
				// still copies the message.
				if(!TextUtils.isEmpty(tmpStr))
				{
					if(TextUtils.isDigitsOnly(tmpStr))
					{
						data.code = Integer.parseInt(tmpStr);
					}
					data.message = msg;
				}
				else
				{
					// Without a code field the reply counts as success (code 1), and the first
					// parsed FundDetailInfo becomes the detail; an empty or null list leaves
					// detail null.
					data.totalCount = count;
					data.code = 1;
					List list = FundDetailInfo.parseList(result);
					if (list != null && list.size() >= 1)
					{
						data.detail = (FundDetailInfo) list.get(0);
					}
				}
			}
			catch (UnsupportedEncodingException e)
			{
			}
			catch (JSONException e)
			{
			}
		}
		// Null only for null or empty input; after a swallowed exception the partly filled object
		// is returned.
		return data;
	}

	private void initView()
	{
		Resources res = getResources();
		// The colours are static, so every instance shares the values loaded by the latest
		// initView.
		colorRed = res.getColor(R.color.xn_red);
		colorBlack = res.getColor(R.color.black);
		colorGreen = res.getColor(R.color.xn_green);
		titleView = (TextView)findViewById(R.id.tv_title);
		codeView = (TextView)findViewById(R.id.tv_code);
		fdsyView = (TextView)findViewById(R.id.tv_fdsy);
		buyButton = (Button)findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(this);
		// Each info item is tagged with its title text and gets this view as its checked-change
		// listener.
		infoItems = new ArrayList<FinanceJjlcInfoItem>(5);
		final String title1 = "基金走势";
		FinanceJjlcInfoItem fundStateInfo = (FinanceJjlcInfoItem) findViewById(R.id.jjzs);
		fundStateInfo.setTag(title1);
		infoItems.add(fundStateInfo);
		final String title2 = "基金信息";
		FinanceJjlcInfoItem fundMsgInfo = (FinanceJjlcInfoItem) findViewById(R.id.jjxx);
		fundMsgInfo.setTag(title2);
		infoItems.add(fundMsgInfo);
		final String title3 = "基金管理人信息";
		FinanceJjlcInfoItem manageInfo = (FinanceJjlcInfoItem) findViewById(R.id.jjglrxx);
		manageInfo.setTag(title3);
		infoItems.add(manageInfo);
		final String title4 = "基金托管人信息";
		FinanceJjlcInfoItem hostInfo = (FinanceJjlcInfoItem) findViewById(R.id.jjtgrxx);
		hostInfo.setTag(title4);
		infoItems.add(hostInfo);
		final String title5 = "基金经理";
		FinanceJjlcInfoItem ceoInfo = (FinanceJjlcInfoItem) findViewById(R.id.jjjl);
		ceoInfo.setTag(title5);
		infoItems.add(ceoInfo);
		for(FinanceJjlcInfoItem item : infoItems)
		{
			item.setOnCheckedChangeListener(this);
		}
		
		// 基金详情分布
		detailViews = new TextView[6];
		detailLabels = new String[6];
		String tag;
		View view;
		TextView text;
		// Detail rows are the views tagged "0" to "5"; a missing tag, or one that is not a
		// TextView, leaves that slot null. Each row's layout text is kept as the label that
		// formatDetailText puts in front of the value.
		for(int i = 0; i < 6; i++)
		{
			tag = String.valueOf(i);
			view = findViewWithTag(tag);
			
			if(view == null || !(view instanceof TextView)) continue;
			
			text = (TextView)view;
			detailViews[i] = text;
			detailLabels[i] = text.getText().toString();
		}
		
		try
		{
			sessionId = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates the request on first use with the fund-detail URL, then overwrites its code
	 * parameter, so later calls reuse one request object.
	 */
	private synchronized void setCode(String code)
	{
		if(request == null)
		{
			String url = UrlConfig.FUND_DETAIL_URL;
			request = new NetworkRequest(url);
		}
		this.code = code;
		request.params.put("code", code);
	}

	private void showDialog(String title, String message, String ok, int code)
	{
		// The code is handed to DialogOkListener; a null ok label falls back to button_ok, and the
		// cancel button always uses DialogCancelListener.
		DialogOkListener okListener = new DialogOkListener(this, code);
		Context context = getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
										.setTitle(title)
										.setMessage(message);
		ok = ok != null ? ok : getResources().getString(R.string.button_ok);
		
		builder.setPositiveButton(ok, okListener);
		
		builder.setNegativeButton(getResources().getString(R.string.button_cancel),
				new DialogCancelListener(this));
		builder.show();
	}
	
	/**
	 * setCode must have run first so that request exists; forceRefresh is set again on every call.
	 */
	private synchronized void startRequest()
	{
		request.forceRefresh = true;
		if(requester == null)
		{
			requester = new NetworkExecutor();
		}
		requester.execute(request, this);
	}

	private void onBuyClicked()
	{
		boolean isLogin = DataCenter.getManager().getModuleG().isLogin();

		if(!isLogin)
		{
			// 未登录
			showLoginDialog();
		}
		else
		{
		    // 已登录
			try {
				sessionId = FrameManager.getInstanceId(this);
				// Refreshes sessionId before sending request 2604 with page id 2037 as the source.
				AppHolder.sendRequestWithParam(2604, pageId, sessionId, "");
			} catch (InstanceIdException e) {
				e.printStackTrace();
			}
			
		}
	}

	private void showLoginDialog()
	{
		Resources res = getResources();
		// The login notice becomes the dialog message and wt_login the positive button text, with
		// 2602 as the dialog code.
		String notice = res.getString(R.string.notice);
		String login = res.getString(R.string.xi_wdlts);
		String message = res.getString(R.string.wt_login);

		// 需要登录的提示
		showDialog(notice, login, message, 2602);
	}

	private void setBuyButtonState(FundDetailInfo detail)
	{
		// Any status other than "0", including null, gives a disabled, non-clickable button.
		String status = detail.getStatus();
		// 0 认购，其他申购
		if("0".equals(status))
		{
			buyButton.setText("认 购");
			buyButton.setBackgroundResource(R.drawable.finance_buy_rg_xinan_bg);
			buyButton.setClickable(true);
		}
		else
		{
			buyButton.setText("申 购");
			buyButton.setBackgroundResource(R.drawable.buy_unnor);
			buyButton.setClickable(false);
		}
	}

	private Spanned formatDetailText(int index, String value, boolean percent, boolean distinct)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(detailLabels[index]);
		sb.append("&nbsp;");
		sb.append("<font color=\"");
		// A colour is chosen only for distinct, non-empty values: "-0.5" is green and "0.5" red;
		// every other case is black.
		if(distinct && !TextUtils.isEmpty(value))
		{
			if(value != null && value.contains("-"))
				sb.append(colorGreen);
			else
				sb.append(colorRed);
		}
		else
		{
			sb.append(colorBlack);
		}
		sb.append("\">");
		// An empty value shows "--" with no percent sign; with percent set, "3.2" becomes "3.2%".
		if(!TextUtils.isEmpty(value))
		{
			sb.append(value);
			if(percent)
			{
				sb.append("%");
			}
		}
		else
		{
			sb.append("--");
		}
		sb.append("</font>");
		
		return Html.fromHtml(sb.toString());
	}

	private void setDetail(FundDetailInfo detail)
	{
		// Slots map to rise value, day value, formatted date, percent value (with %), period and
		// limit; only slots 0, 1 and 3 are coloured by sign.
		if(detailViews.length >= 6)
		{
			detailViews[0].setText(formatDetailText(0, detail.getRiseValue(), false, true));
			detailViews[1].setText(formatDetailText(1, detail.getDayValue(), false, true));
			detailViews[2].setText(formatDetailText(2, StringFormatUtil.formatDate(detail.getDate()), false, false));
			detailViews[3].setText(formatDetailText(3, detail.getPercentValue(), true, true));
			detailViews[4].setText(formatDetailText(4, detail.getPeriodValue(), false, false));
			detailViews[5].setText(formatDetailText(5, detail.getLimit(), false, false));
		}
	}

	private void setTitle(FundDetailInfo detail)
	{
		titleView.setText(detail.getName());
		codeView.setText(detail.getCode());
		fdsyView.setText(detail.getFdsy());
	}

	public void setDetailInfo(ResponseData data)
	{
		// A null result or one without detail is ignored and the page keeps its previous contents.
		if(data != null && data.detail != null)
		{
			FundDetailInfo detail = data.detail;

			setTitle(detail);

			setBuyButtonState(detail);

			setDetail(detail);
		}
	}

	/**
	 * 点击弹出dialog事件
	 * 点击调用上述方法
	 */
	@Override
	public void onClick(View v)
	{
		if(v == buyButton)
		{
			onBuyClicked();
		}
	}

	/**
	 * 展开信息项时按基金代码加载其内容
	 */
	@Override
	public void onCheckedChanged(FinanceJjlcInfoItem item, boolean checked)
	{
		// The item's title picks its URL from FundDetailInfo.INFO_URLS. Collapsing, or a title
		// with no URL, does nothing, and the code sent is the one last given to setCode.
		String url = (String) FundDetailInfo.INFO_URLS.get(item.getTitle());
		if(checked && url != null && !"".equals(url))
		{
			item.initializeNetwork(url, new String[]{"code"}, new String[]{code});
		}
	}

	@Override
	public void onSuccess(byte[] data, String url)
	{
		// -9999 stays as the code when no bytes arrive, so an empty reply goes out as a failure
		// with an empty message.
		int code = -9999;
		ResponseData result = null;
		String errorMsg = "";
		if (data != null && data.length > 0) {
			result = parseResponse(data);
			code = result.code;
			errorMsg = result.message;
		}
		if (handler != null) {
			Message msg = null;
			// Only code 1 counts as success; any other code, including a server status from
			// parseResponse, goes out as what 0 with the server message.
			if (code == 1) {
				//succes
				msg = handler.obtainMessage(1, code, 0, result);
			} else {
				//fail
				msg = handler.obtainMessage(0, code, 0, errorMsg);
			}
			if (msg != null) {
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onError(Object data, String url)
	{
		
	}

	@Override
	public void onTimeout(Object data, String url)
	{
		
	}

	public int OnNotifyProcess(String arg0)
	{
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onPageFinishInflate() {
		  initView();
	}

	@Override
	public void onRemove() {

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
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	public void onProgress(String currentUrl){}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleStruct getTitleStruct() {
		return null;
	}

	@Override
	public void lock() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {
		// Only type 5 parameters are handled. A FundDetailInfo supplies its code and a String is
		// the code itself; both start the request before fundCode is recorded.
		if(arg0 != null && arg0.getType() == 5)
		{
			Object value = arg0.getValue();
			if(value instanceof FundDetailInfo)
			{
				FundDetailInfo detail = (FundDetailInfo)value;
				setCode(detail.getCode());
				startRequest();
				fundCode = detail.getCode();
			}
			else if(value instanceof String)
			{
				setCode((String)value);
				startRequest();//请求详情数据
				fundCode = (String)value;
			}
		}
	}
	
	/**
	 * 接收处理返回数据
	 */
	@Override
	public void receive(ComponentEvent2 data)
	{
		// Each dialog result is posted to run on this view's UI thread: 3058 runs LoginRunnable,
		// 3073 and 3074 run DialogRunnable, 3100 runs SuccessRunnable, and any other id runs
		// FailRunnable with the two params.
		if(data instanceof DialogResponse)
		{
			DialogResponse response = (DialogResponse) data;
			int id = response.getCode();
			String paramOne = response.getParam1();
			String paramTwo = response.getParam2();
			
			if(id == 3058)
			{
				post(new LoginRunnable(this));
			}
			else if(id == 3073 || id == 3074)
			{
				post(new DialogRunnable(this, paramOne, paramTwo, id));
			}
			else if(id == 3100)
			{
				post(new SuccessRunnable(this, paramOne, paramTwo));
			}
			else
			{
				post(new FailRunnable(this, paramOne, paramTwo));
			}
		}
	}

	@Override
	public void unlock() {

	}
	
	/**
	 * Returns the code set by the last handled parseRuntimeParam, or "" before any.
	 */
	public static String getFundCode(FinanceJjlcDetail detail){
		return detail.fundCode;
	}
	
	@Override
	public void request()
	{
	}
}
