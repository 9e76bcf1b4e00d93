/*
 * Coordinates both payment channels and the order-state polling that follows. Alipay and UnionPay
 * tasks build their auth URL with buildAuthUrl on the thread pool, using the URL-encoded account
 * and user id from getUserCredentials; the UnionPay task records the returned order number in
 * pendingOrders. When the success dialog is cancelled, onPaymentReturn looks that order up and
 * schedules message 9 on a shared PayStateHandler, whose retries draw delays from nextRetryDelay.
 * retryCount, pendingOrders, payType and the handler are static state shared by these steps.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付流程支撑工具
 */

public class PaySupport {
	
	/**
	 * Number of delays handed out in the current polling round; nextRetryDelay stops at 5, and
	 * PayStateHandler resets it to 0 on message 10.
	 */
	static AtomicInteger retryCount = new AtomicInteger(0);
	
	/**
	 * Created on first use by getStateHandler and reused for every later polling round.
	 */
	private static PayStateHandler stateHandler;
	
	private static PaySupport instance = null;
	
	/** 支付类型：0 或 1，由订单信息中是否包含 sid=9101 决定 */
	private static int payType = 0;
	
	private PaySupport() {}

	/**
	 * 获取单例对象
	 */
	public static PaySupport getInstance() {
		if (instance == null) {
			instance = new PaySupport();
		}
		return instance;
	}
	
	/**
	 * 构造订单状态查询地址
	 */
	String buildUnionPayUrl(String userAccount, String orderNumber,
			Resources resources) {
		// Returns null if any argument is null. Example: account abc and order 42 give
		// base_pay_url followed by
		// op=SDKAuth&reqtype=submitPayment&account=abc&paymode=UNIONPAY_MOB&orderNumber=42.
		String url = null;
		if (userAccount != null && orderNumber != null && resources != null) {
			StringBuilder sb = new StringBuilder(
					resources.getString(R.string.base_pay_url));
			sb.append("op=SDKAuth").append("&")
					.append("reqtype=submitPayment").append("&")
					.append("account").append("=").append(userAccount)
					.append("&").append("paymode=UNIONPAY_MOB").append("&")
					.append("orderNumber").append("=").append(orderNumber);
			url = sb.toString();
		}
		return url;
	}
	
	/**
	 * 获得带有支付信息的请求地址。
	 * @param queryParams 订单信息
	 * @param userAccount 用户账号（已URL编码）
	 * @param userId 用户的 userId
	 * @param __context 上下文
	 * @param payChannel 支付方式：0: 支付宝、 1：银联
	 * @return 请求地址，失败时为null
	 */
	final String buildAuthUrl(String queryParams, String userAccount, String userId, Context __context, int payChannel) {
		String url = null;
		try {
			String paySign = null;
			// Any payChannel other than 0 or 1 leaves paySign null and yields null.
			if (payChannel == 0) {
				paySign = "op=SDKALIX"; // 支付宝的URL标示
			} else if (payChannel == 1) {
				paySign = "op=SDKUNION"; // 银联的URL标示
			}
			if (paySign != null) {
				// The query string starts one character past the marker, skipping its separator:
				// for x?op=SDKALIX&sid=1&price=6, parsing starts at sid=1.
				int opIndex = queryParams.indexOf(paySign);
				if (opIndex > -1) {
					String queryString = queryParams
							.substring(opIndex + paySign.length() + 1);
					JSONObject contentObject = QueryStringParser.parse(
							queryString, "&");
					StringBuilder stringBuilder = new StringBuilder(__context
							.getResources()
							.getString(R.string.base_pay_url));
					// sid, ptype, activityid, month and price must all be present; a missing one
					// makes getString throw, which the catch below turns into a null result.
					// platform is always sent empty.
					stringBuilder.append("op=SDKAuth").append("&")
							.append("account").append("=")
							.append(userAccount).append("&").append("userid")
							.append("=").append(userId).append("&").append("sid")
							.append("=").append(contentObject.getString("sid"))
							.append("&").append("ptype").append("=")
							.append(contentObject.getString("ptype"))
							.append("&").append("activityid").append("=")
							.append(contentObject.getString("activityid"))
							.append("&").append("month").append("=")
							.append(contentObject.getString("month")).append("&")
							.append("platform").append("=").append("&")
							.append("price").append("=")
							.append(contentObject.getString("price"));
					if(payChannel == 1){
						stringBuilder.append("&").append("paymode=UNIONPAY_MOB");
					}
					url = stringBuilder.toString();
				}
			}
		} catch (Exception e) {
			// Any failure, including a null queryParams, is logged and returns null rather than
			// propagating.
			Logger.log("AM_CHARGE", "AliPaySupport_ getOrderAuthUrl:"
					+ e.getMessage(), true);
		}
		return url;
	}
	
	/**
	 * 发起查询订单状态请求，延时播发，首次发送后使用指数退避算法重试
	 */
	private void scheduleOrderStateQuery(String userAccount, String orderNumber,
			Context __context) {
		// Both values must be non-empty; otherwise nothing is scheduled and the call is only
		// logged.
		if (userAccount != null && userAccount.length() > 0
				&& orderNumber != null && orderNumber.length() > 0) {
			Message stateMsg = Message.obtain();
			stateMsg.what = 9; // 查询订单状态
			stateMsg.arg1 = 1; // 第一次发送
			Bundle bundle = new Bundle();
			bundle.putString("account", userAccount);
			bundle.putString("orderNumber", orderNumber);
			stateMsg.setData(bundle);
			PayStateHandler handler = getStateHandler(__context);
			// This call takes the first slot of the delay sequence, so the first query runs after
			// 2 seconds.
			handler.sendMessageDelayed(stateMsg, nextRetryDelay());
		} else {
			Logger.log(
					"AM_CHARGE",
					"requestOrderState_parameter is invalide, userAccount = "
							+ userAccount + ", orderNumber = " + orderNumber,
					true);
		}
	}
	
	/**
	 * 创建一个指定what的Message对象。
	 */
	static Message createMessage(int msgType){
	      Message msg = Message.obtain();
	      msg.what = msgType;
	      return msg ;
	}

	/**
	 * 创建一个指定what的Message对象，并添加Bundle
	 */
	static Message createMessage(int msgType, Bundle bundle){
	      // A Bundle argument resolves to this overload, not the Object one, because Bundle is the
	      // more specific type.
	      Message msg = Message.obtain();
	      msg.what = msgType ;
	      msg.setData(bundle);
	      return msg ;
	}

	/**
	 * 创建一个指定what的Message对象，并添加成员obj
	 */
	static Message createMessage(int msgType, Object obj){
	      Message msg = Message.obtain();
	      msg.what = msgType ;
	      msg.obj = obj ;
	      return msg ;
	}
	
	/** 待验证订单map。key：username value：orderNumber */
	private static ConcurrentHashMap pendingOrders;

	/**
	 * Created lazily on first access; UnionPayOrderTask adds entries, onPaymentReturn reads them,
	 * and message 10 clears them all.
	 */
	public static Map getPendingOrders() {
		if (pendingOrders == null) {
			pendingOrders = new ConcurrentHashMap();
		}
		return pendingOrders;
	}
	
	/**
	 * 用户支付成功后，获取提示语。<br>
	 * 提示语随支付类型payType不同。
	 * @param __context 上下文对象
	 * @return 提示语
	 */
	String getSuccessMessage(Context __context){
		String message = null;
		if(__context != null){
			Resources resources = __context.getResources();
			// payType 0 selects the recharge text and 1 the product text; a null context yields
			// null, and then no toast is shown.
			if(payType == 0){
				message = resources.getString(R.string.gold_recharge_success);
			}else if(payType == 1){
				message = resources.getString(R.string.product_success);
			}
		}
		return message;
	}
	
	/**
	 * 更新支付类型payType
	 * @param orderInfo 订单信息
	 */
	private void updatePayType(String orderInfo){
		if (orderInfo != null && orderInfo.length() != 0) {
			// indexOf > 0 requires sid=9101 after the first character; a null or empty orderInfo
			// leaves payType unchanged.
			if (orderInfo.indexOf("sid=9101") > 0) {
				payType = 0;
			} else {
				payType = 1;
			}
		}
	}
	
	/**
	 * 支付成功提示框关闭后，通知页面并开始查询订单状态
	 */
	void onPaymentReturn(Context __context) {
		notifyPagesOfPayment(__context);
		// If no order is stored for the account, the null order number makes
		// scheduleOrderStateQuery log and skip.
		UserAccount usAccount = AppHolder.getUserAccount();
		if (usAccount != null) {
			String account = usAccount.getAccount();
			if (account != null) {
				String orderNumber = (String) getPendingOrders().get(account);
				scheduleOrderStateQuery(account, orderNumber, __context);
			}
		}
	}

	/**
	 * 验证支付状态是否成功的响应数据
	 * 
	 * @param responseValue 响应数据
	 * @return 响应数据是否表示支付成功
	 */
	static boolean isPaySuccessResponse(String responseValue) {
		boolean isPaySuccess = false;
		if (responseValue != null && responseValue.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(responseValue);
				String resultFlag = jsonObject
						.getString("errno");
				// Only an errno that parses to exactly 1 counts as success; a missing key or
				// non-numeric value is logged and reads as failure.
				if (resultFlag != null && Integer.parseInt(resultFlag) == 1) {
					isPaySuccess = true;
				}
			} catch (JSONException e) {
				Logger.log("AM_CHARGE",
						"PaySupport__ requestOrderInfo:" + e.getMessage(), true);
			} catch (NumberFormatException e) {
				Logger.log("AM_CHARGE",
						"PaySupport__ requestOrderInfo:" + e.getMessage(), true);
			}
		}
		return isPaySuccess;
	}
	
	/**
	 * 获得支付状态流转的处理器
	 */
	private static PayStateHandler getStateHandler(Context __context) {
		if (stateHandler == null) {
			stateHandler = new PayStateHandler();
		}
		// The context is replaced on every call, so the handler reports to the page that scheduled
		// the latest query.
		stateHandler.setContext(__context);
		return stateHandler;
	}
	
	/**
	 * 获得当前登录用户的账号和id。 <br>
	 * 如果获取失败则返回null。
	 * @return 返回一个长度为2的数组：用户名，用户ID
	 */
	private String[] getUserCredentials(){
		String[] credentials = null;
		UserAccount usAccount = AppHolder.getUserAccount();
		if (usAccount != null) {
			String userName = usAccount.getAccount();
			if (userName != null && userName.trim().length() != 0) {
				try {
					// The name is URL-encoded as UTF-8 because buildAuthUrl appends it to the
					// query string unchanged.
					userName = URLEncoder.encode(userName, "UTF-8");
					userName = userName.trim();
				} catch (UnsupportedEncodingException e1) {
					// Returns null, just as when either value is blank.
					return credentials;
				}
				String userId = usAccount.getUserId();
				if (userId != null && userId.trim().length() != 0) {
					userId = userId.trim();
					credentials = new String[2];
					credentials[0] = userName;
					credentials[1] = userId;
				}
			}
		}
		return credentials;
	}
	
	/**
	 * 获取重试时间间隔，超过重试次数时返回-1
	 */
	static long nextRetryDelay() {
		long interval = -1;
		// Each call increments retryCount, then returns 2^count seconds: counts 1 to 5 give 2000,
		// 4000, 8000, 16000 and 32000 ms. The sixth call finds count 5 and returns -1, which ends
		// polling.
		if (retryCount.get() >= 0 && retryCount.get() < 5) {
			retryCount.getAndIncrement();
			interval = (1 << retryCount.get()) * 1000;
		}
		return interval;
	}
	
	/**
	 * 支付成功通知页面切换
	 */
	private void notifyPagesOfPayment(Context __context){
		//如果当前界面是webview则通知界面
		if(__context instanceof WebViewActivity){
			((WebViewActivity)__context).notifyPaySuccess();
		}
		if(__context instanceof Hexin){
			AppHolder.dispatchAction(new RequestMessage(1, 2790));
		}
	}
	
	/**
	 * 处理银联返回的tn
	 * 1.tn获取失败，弹出提示对话框。
	 * 2.tn获取成功，不做处理。
	 */
	public void handleUnionPayResult(Message msg, Activity __context) {
		if (__context == null || msg == null) {
			Logger.log("AM_CHARGE",
					"PaySupport_startUnionPay: context=" + __context + ", msg="
							+ msg, false);
			return;
		}
		// A non-empty String in obj means the tn was obtained, and nothing more is done here; null
		// or empty shows an error dialog.
		if (msg.obj != null && ((String) msg.obj).length() != 0) { // 从handler中获取交易码
			String tn = (String) msg.obj;
		} else {// tn获取失败
			Resources res = __context.getResources();
			AlertDialog.Builder builder = new AlertDialog.Builder(__context);
			builder.setTitle(res.getString(R.string.error));
			builder.setMessage(res.getString(R.string.order_generate_error));
			// DismissClickListener2 only dismisses, so closing this dialog starts no order
			// polling.
			builder.setNegativeButton(res.getString(R.string.button_ok),
					new DismissClickListener2(this));
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		}
	
	}

	
	/**
	 * 返回结果为success时弹出支付成功的提示框
	 */
	public void showPaySuccessDialog(String message,Activity param){
		// The dialog is shown only for a case-insensitive success result on an activity that is
		// not finishing.
		if (param == null || param.isFinishing() || message == null
				|| !message.equalsIgnoreCase("success")) {
			return;
		}
		Resources resources = param.getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(param);
		builder.setTitle(resources.getString(R.string.revise_notice));
		builder.setMessage(resources.getString(R.string.pay_success));
		builder.setInverseBackgroundForced(true);
		// The button cancels the dialog, and a cancel from the button or the back key runs
		// DismissCancelListener, which starts order-state polling via onPaymentReturn.
		builder.setNegativeButton(resources.getString(R.string.button_ok),
				new CancelClickListener2(this));
		builder.setOnCancelListener(new DismissCancelListener(this,param));
		AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}
	
	/**
	 * 	发起银联支付请求。<br/>
	 * 	此方法将获取当前用户登录信息，并在后台请求订单信息。<br/>
	 *  @param queryParams 支付订单信息
	 *  @param __context 上下文(带支付功能的页面)
	 *  @param handler 接收订单请求结果的handler
	 */
	public void startUnpayOperation(String queryParams,
			final Activity __context,Handler handler) {
		if (queryParams == null || queryParams.length() == 0
				|| __context == null || handler == null) {
			Logger.log("AM_CHARGE",
					"PaySupport_unpayOperation: some param is null or empty,so return here!",
					false);
			return;
		}
		// 根据订单信息更新支付类型
		updatePayType(queryParams);
		String[] userCredentials = getUserCredentials();
		// If credentials cannot be read, nothing is started and the caller is not notified.
		if (userCredentials != null) {
			String userName = userCredentials[0];
			String userId = userCredentials[1];
			ThreadPool.getInstance().execute(
					new UnionPayOrderTask(this, queryParams, userName, userId, __context,handler));
		}
		
	}

	/**
	 * 封装支付宝支付操作 1.获取login相关内容，2.在后台请求支付地址<br>
	 * <br>
	 * @param queryParams 支付订单信息
	 * @param __context 上下文
	 * @param payCallback 支付宝支付回调处理器
	 * @param authHandler 接收失败消息的handler
	 */
	public void startAlipayOperation(final String queryParams,
			final Context __context, LoginCallback payCallback,
			Handler authHandler) {
		// When the check fails, nothing is started and no message reaches authHandler.
		if (isAlipayInstalled(__context)) { // 检查安装状态
			AlipayHelper payHelper = new AlipayHelper(__context);// 准备helper
			payHelper.setCallback(payCallback);
			String[] credentials = getUserCredentials();
			if (credentials != null) {
				String userName = credentials[0];
				String userId = credentials[1];
				ThreadPool.getInstance().execute(
						new AlipayOperationTask(this, queryParams, userName,
								userId, __context, payHelper, authHandler));
			} else {
				Logger.log("AM_CHARGE",
						"PaySupport_alipayOperation: get username and userid failed",
						true);
			}
		}
	}
	
	/**
	 * 检查支付宝是否安装
	 * @param __context 被检查支付宝安装与否的上下文
	 */
	public boolean isAlipayInstalled(Context __context) {
		return new PayEnvironmentChecker(__context).check();
	}
	
	/**
	 * 使用url辨别，此url是否支付url，即op=pay_tbl&mode=3
	 * @param url 待验证的url。操作编号pay_tbl和交易方式mode=3时，表示支付。
	 * @return true or false 是否支付url
	 */
	public boolean isPayTableUrl(String url){
		// Both markers may appear anywhere, and in any order, in the url.
		return url.indexOf("op=pay_tbl") >= 0 && url.indexOf("mode=3") >= 0;
	}	
	
	/**
	 * 验证app的版本信息
	 * @return 是否支持支付
	 */
	public boolean checkAppVersion(Context context) {
		boolean ret = false;
		PackageManager pm = context.getPackageManager();
		try {
			int versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
			// Payment is supported only for versionCode 1000 or higher; an unknown package name
			// also yields false.
			if (versionCode >= 0 && versionCode >= 1000) {
				ret = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}
}
