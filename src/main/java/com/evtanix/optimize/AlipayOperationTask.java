/*
 * Runs on the thread pool when started by startAlipayOperation: it builds an Alipay auth URL from
 * the order info, encoded account and user id, then hands it to the AlipayHelper to start payment.
 * When no URL can be built, it posts message 23 to the supplied handler instead.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 实现支付宝支付操作<br>
 * 1.获取支付请求地址<br>
 * 2.调起支付宝
 */
class AlipayOperationTask implements Runnable {

	private final PaySupport owner;
	private final String userId;
	private final String encodedAccount;
	private final String orderInfo;
	private final AlipayHelper payCallbackHolder;
	private final Context context;
	private final Handler handler;
	
	AlipayOperationTask(PaySupport owner, String orderInfo, String encodedAccount,
			String userId, Context context, AlipayHelper payCallbackHolder, Handler handler) {
		super();
		this.owner = owner;
		this.orderInfo = orderInfo;
		this.encodedAccount = encodedAccount;
		this.userId = userId;
		this.context = context;
		this.payCallbackHolder = payCallbackHolder;
		this.handler = handler;
	}

	@Override
	public void run() {
		// 获得带有支付信息的请求地址
		String paymentUrl = owner.buildAuthUrl(orderInfo, encodedAccount, userId, context, 0);
		// A null URL means the op=SDKALIX marker was absent or a required order field was missing,
		// so payment is not started.
		if (paymentUrl != null) {
			payCallbackHolder.pay(paymentUrl, 10000);
		} else {
			Message tempMsg = Message.obtain();
			tempMsg.what = 23; // 发起支付失败
			handler.sendMessage(tempMsg);
		}
	}
	
}
