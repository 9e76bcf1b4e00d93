/*
 * Runs on the thread pool to fetch one order-state URL and report back to PayStateHandler. It
 * sends message 11 on success or a delayed message 9 to poll again. Once the retry delays run out,
 * it sends messages 10 and 12.
 */
package com.evtanix.optimize;

import android.os.Bundle;
import android.os.Message;

/**
 * 实现订单状态查询的任务
 */
class OrderStateQueryTask implements Runnable {
	
	private final PayStateHandler owner;
	private final String response;
	private final String orderNumber;
	private final String account;
	
	OrderStateQueryTask(PayStateHandler owner, String response,
			String orderNumber, String account) {
		this.owner = owner;
		this.response = response;
		this.orderNumber = orderNumber;
		this.account = account;
	}

	@Override
	public void run() {
		// The field named response holds the query URL built by buildUnionPayUrl, not a response
		// body.
		String data = AppUtils.requestUrl(response);
		if (PaySupport.isPaySuccessResponse(data)) {
			Message successMsg = PaySupport.createMessage(
					11, orderNumber);
			owner.sendMessage(successMsg);
		} else {
			long interval = PaySupport.nextRetryDelay();
			if (interval > 0) {
				Message stateMsg = null;
				Bundle bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putString("orderNumber", orderNumber);
				// This message keeps arg1 at 0, so PayStateHandler does not open a second loading
				// dialog on retries.
				stateMsg = PaySupport.createMessage(
						9, bundle);
				owner.sendMessageDelayed(stateMsg, interval);
			} else {
				// 记录过长时间后，仍未查到订单处理成功，发送通知
				Message failMsg = PaySupport.createMessage(
						10, orderNumber);
				owner.sendMessage(failMsg);
				Message errMsg = PaySupport
						.createMessage(12);
				owner.sendMessage(errMsg);
			}
		}
	}
	
}
