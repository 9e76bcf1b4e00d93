/*
 * Extends the capital panel so another page can receive the stock and fund values. receive first
 * lets the base panel handle the event, then reads fields 36626 and 36627 from a ConnectionEvent
 * and passes them to the registered NetworkClient through setDate. The hand-over is posted to this
 * view's message queue, so the client gets the values after receive returns. Nothing is passed on
 * until registerOnLister has been called.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.NetworkClient;

/**
 * 华信持仓页的资金信息：在资金面板之外，把股票市值(36626)和基金市值(36627)告诉注册的页面
 */
public class WeiTuoChichangPersonalCapitalHuaxin extends WeiTuoChichangPersonalCapital {

	private static final int STOCK_VALUE_ID = 36626;
	private static final int FUND_VALUE_ID = 36627;

	/**
	 * Stays null until registered; while null, receive only does the base panel's work.
	 */
	private NetworkClient client;

	public WeiTuoChichangPersonalCapitalHuaxin(Context context) {
		super(context);
	}

	public WeiTuoChichangPersonalCapitalHuaxin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A null listener is ignored. */
	public void registerOnLister(NetworkClient client) {
		// There is no way to clear the client: a null argument keeps the one set before.
		if (client != null) {
			this.client = client;
		}
	}

	@Override
	public void receive(ComponentEvent2 data) {
		// Called first, so the base panel updates even when no client is registered or the event
		// is of another type.
		super.receive(data);
		if (data instanceof ConnectionEvent && client != null) {
			// Each field yields its first value, or null when it is missing or empty.
			final String stock = first(((ConnectionEvent) data).getData(STOCK_VALUE_ID));
			final String fund = first(((ConnectionEvent) data).getData(FUND_VALUE_ID));
			// The values are copied into final locals, so the posted call delivers exactly what
			// this event held.
			post(new Runnable() {
				@Override
				public void run() {
					client.setDate(stock, fund);
				}
			});
		}
	}

	/**
	 * Null or empty gives null; {"a", "b"} gives "a".
	 */
	private static String first(String[] values) {
		return values != null && values.length > 0 ? values[0] : null;
	}
}
