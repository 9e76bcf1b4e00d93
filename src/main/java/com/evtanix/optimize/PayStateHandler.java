/*
 * Drives the order-state polling loop on the thread it was created on. Message 9 starts or repeats
 * a background query, and 11 reports success and ends the loop by posting 10. Message 10 closes
 * the loading dialog and resets shared PaySupport state, and 12 shows a failure toast. The context
 * is held weakly, and every message is ignored once it is gone.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.lang.ref.WeakReference;

/**
 * 	派发支付流程的事件
 */
class PayStateHandler extends Handler {
	/** 指向上下文的弱引用 */
	WeakReference contextRef;
	
	/** 加载窗口 */
	LoadingDialog progressDialog;

	/**
	 * Default constructor associates this handler with the queue for the
	 * current thread.
	 * <p>
	 * If there isn't one, this handler won't be able to receive messages.
	 */
	public PayStateHandler() {
		super();
	}

	/**
	 * 获得上下文对象
	 */
	public Context getContext() {
		// Null until setContext is called, and null again after the context is garbage collected.
		return contextRef != null ? (Context) contextRef.get() : null;
	}
	
	/**
	 * 设置上下文对象
	 * 
	 * @param __context 待设置的上下文
	 * */
	public void setContext(Context __context) {
		contextRef = new WeakReference(__context);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null && getContext() != null) {
			switch (msg.what) {
			case 9: {// 查询订单状态，首次发送时初始化加载框
				// Only the first send, marked by arg1 1 in scheduleOrderStateQuery, opens the
				// loading dialog, and only for an Activity that is not finishing.
				if (msg.arg1 == 1) {
					if (getContext() instanceof Activity
							&& !((Activity) getContext()).isFinishing()) {
						progressDialog = new LoadingDialog(getContext());
						progressDialog.setMessage(getContext().getResources()
								.getString(R.string.order_state_query));
						progressDialog.show();
					}
				}
				String userAccount = msg.getData().getString("account");
				String orderNumber = msg.getData().getString("orderNumber");
				String requestUrlString = PaySupport.getInstance()
						.buildUnionPayUrl(userAccount, orderNumber,
								getContext().getResources());
				// A null URL means the bundle lacked an account or order number, so polling stops
				// here with the dialog closed.
				if (requestUrlString != null) {
					ThreadPool.getInstance().execute(
							new OrderStateQueryTask(this, requestUrlString,
									orderNumber, userAccount));
				} else {
					// 关闭加载框
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
				break;
			case 10: // 结束查询
				// 关闭加载框
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Removing queued message 9 stops any retry still waiting, and resetting
				// retryCount restarts the delay sequence at two seconds next time.
				removeMessages(9);
				PaySupport.getPendingOrders().clear();
				// 恢复至初始状态0，用以支持下次轮询
				PaySupport.retryCount.set(0);
				break;
			case 11:
				//验证成功
				String message = PaySupport.getInstance().getSuccessMessage(getContext());
				if (message != null) {
					ToastBuilder.make(HexinApplication.getAppContext(), message, 2000,
							1).show();
				}
				// Posting 10 instead of handling it inline closes the dialog and resets polling
				// state after this message returns.
				sendMessage(PaySupport.createMessage(10));
				AppHolder.resetLoginRecord(getContext());
				break;
			case 12: { // 验证失败
				Context mContext = HexinApplication.getAppContext();
				ToastBuilder.make(mContext, mContext.getResources()
						.getString(R.string.unpay_valid_failed), 4000,
						3, Gravity.CENTER,
						50).show(); // 居中显示
				break;
			}
			}
		}
	}
}
