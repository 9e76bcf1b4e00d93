/*
 * Puts a buy and a sell button side by side. A tap sends a request that opens frame 2607 for the
 * page's stock, with the buy or sell frame chosen by which button was tapped. The stock arrives
 * through parseRuntimeParam and stays until clear drops it, and without one a tap does nothing.
 * The remaining lifecycle methods are empty, so the buttons hold no connection or data of their
 * own.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RequestMessageExt;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockRecord;

/**
 * Quick trade buttons of the stock page: buy (2682) or sell (2604) the page's stock inside the
 * trade frame 2607 (which asks for the trade login first when needed).
 */
public class StockSDMM extends LinearLayout implements ComponentLifecycle2, ComponentHost, View.OnClickListener {

	private Button buyButton;
	private Button sellButton;
	/**
	 * Set only by parseRuntimeParam and reset by clear; read on each click.
	 */
	private StockInfo2 stockInfo;

	public StockSDMM(Context context) {
		super(context);
		init();
	}

	public StockSDMM(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		buyButton = new Button(getContext());
		buyButton.setText("买入");
		buyButton.setOnClickListener(this);
		sellButton = new Button(getContext());
		sellButton.setText("卖出");
		sellButton.setOnClickListener(this);
		// Both buttons have zero width and weight 1, so they split the row evenly.
		addView(buyButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(sellButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onClick(View v) {
		// With no stock or no code there is nothing to trade, so the tap is dropped.
		if (stockInfo == null || stockInfo.stockCode == null) {
			return;
		}
		RequestMessageExt msg = new RequestMessageExt(1, 2607, (byte) 1, 0);
		StockRecord record = new StockRecord(stockInfo.stockName, stockInfo.stockCode);
		// The second frame id picks the form: 2682 for the buy button and 2604 for any other view,
		// which here can only be the sell button.
		record.setFrameIds(2607, v == buyButton ? 2682 : 2604);
		msg.setParam(new RuntimeParam(21, record));
		AppHolder.dispatchAction(msg);
	}

	public void clear() {
		stockInfo = null;
	}

	public int OnNotifyProcess(String param) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValue() instanceof StockInfo2) {
			stockInfo = (StockInfo2) param.getValue();
		}
	}

	@Override
	public void request() {
	}

	@Override
	public void receive(ComponentEvent2 event) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
