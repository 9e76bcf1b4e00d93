/*
 * Runs on the thread pool to build the UnionPay auth URL, request it, and send the resulting
 * transaction number to the page's handler as message 8. A non-negative errno also stores the
 * order number in pendingOrders under the user name, where later order-state polling reads it. An
 * empty response sends message 3, and a URL that cannot be built sends message 23.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现银联支付操作，包括获取请求地址、getOrderNumber <br>
 * 1.获取请求地址<br>
 * 2.getOrderNumber
 */
class UnionPayOrderTask implements Runnable {
	
	private final PaySupport owner;
	private final String queryParams;
	private final String userName;
	private final String userId;
	private final Activity context;
	private final Handler handler;
	
	UnionPayOrderTask(PaySupport owner, String queryParams, String userName,
			String userId, Activity context, Handler handler) {
		super();
		this.owner = owner;
		this.queryParams = queryParams;
		this.userName = userName;
		this.userId = userId;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String tn = null;
		// 获得带有支付信息的请求地址
		String paymentUrl = owner.buildAuthUrl(queryParams, userName,
				userId, this.context, 1);
		if (paymentUrl != null) {
			String result = AppUtils.requestUrl(paymentUrl);
			// 解析获取orderNumber
			if (result != null && result.length() != 0) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultFlag = jsonObject
							.getString("errno");
					String orderTn;
					// Any errno of 0 or above counts as success here, unlike isPaySuccessResponse,
					// which needs exactly 1.
					if (resultFlag != null
							&& Integer.parseInt(resultFlag) >= 0) {
						orderTn = jsonObject.getString("tn");
						String orderNumber = jsonObject
								.getString("orderNumber");
						PaySupport.getPendingOrders().put(userName, orderNumber);
					} else {
						orderTn = null;
					}
					tn = orderTn;
				} catch (JSONException e) {
					Logger.log("AM_CHARGE",
							"PaySupport__ requestOrderInfo:" + e.getMessage(),
							true);
				} catch (NumberFormatException e) {
					Logger.log("AM_CHARGE",
							"PaySupport__ requestOrderInfo:" + e.getMessage(),
							true);
				}
				// Message 8 is sent even after a parse failure or a negative errno; tn is then
				// null, the value the receiver sees for any failure.
				Message msg = handler.obtainMessage();
				msg.what = 8; // 订单tn结果
				msg.obj = tn;
				handler.sendMessage(msg);
			} else {
				Logger.log(
						"AM_CHARGE",
						"PaySupport_ requestOrderInfo:get jsonstring failed,no data.",
						true);
				Message tempMsg = Message.obtain();
				tempMsg.what = 3;
				handler.sendMessage(tempMsg);
			}
		} else {
			// 返回错误提示
			Message tempMsg = Message.obtain();
			tempMsg.what = 23; // 发起支付失败
			handler.sendMessage(tempMsg);
		}
		
	}

}
