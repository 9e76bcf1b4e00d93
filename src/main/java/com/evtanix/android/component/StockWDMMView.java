/*
 * Builds five label/price rows and requests the stock's quote when brought to the foreground. It
 * fills the prices and their colours from each connection event that arrives while it is not
 * stopped. The stock comes from parseRuntimeParam or setStockInfo and must be set before request
 * can send anything. Tapping a row passes that row's shown price text to every registered
 * PriceSelectListener. onRemove drops the listeners and releases the frame instance.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.PriceSelectListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * Quote panel beside a trade form: latest, open, high, low and previous close of the stock
 * (2205/1269). A click on a row hands its price to the listeners.
 */
public class StockWDMMView extends LinearLayout implements ComponentLifecycle2, ComponentHost, View.OnClickListener {

	private static final String[] LABELS = { "最新", "今开", "最高", "最低", "昨收" };
	/**
	 * Indexes line up with LABELS and priceViews: row i shows LABELS[i] and the value of data id
	 * FIELDS[i].
	 */
	private static final int[] FIELDS = { 10, 7, 8, 9, 34312 };

	private final ArrayList<PriceSelectListener> listeners = new ArrayList<PriceSelectListener>();
	private final TextView[] priceViews = new TextView[FIELDS.length];
	protected StockInfo2 stockInfo;
	/**
	 * Set by onBackground so that late events are ignored; cleared again by the next request.
	 */
	private boolean stopped;

	public StockWDMMView(Context context) {
		super(context);
		init();
	}

	public StockWDMMView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		for (int i = 0; i < FIELDS.length; i++) {
			LinearLayout row = new LinearLayout(getContext());
			TextView label = new TextView(getContext());
			label.setText(LABELS[i]);
			label.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_light_color));
			TextView price = new TextView(getContext());
			price.setGravity(Gravity.RIGHT);
			price.setText("--");
			priceViews[i] = price;
			row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			row.addView(price, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			// The tag holds the row index, which onClick uses to find the matching price view.
			row.setTag(Integer.valueOf(i));
			row.setOnClickListener(this);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void addStockWDMMSelectChangeListner(PriceSelectListener l) {
		// Adding the same listener twice has no effect, so each listener is notified once per tap.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeStockWDMMSelectChangeListner(PriceSelectListener l) {
		listeners.remove(l);
	}

	public void setStockInfo(StockInfo2 stockInfo) {
		this.stockInfo = stockInfo;
	}

	@Override
	public void request() {
		stopped = false;
		if (stockInfo != null && stockInfo.stockCode != null) {
			// Nothing is sent without a stock code. The instance id from getInstanceId goes with
			// the request and is -1 when FrameManager cannot supply one.
			AppHolder.sendRequestWithParam(2205, 1269, getInstanceId(), "\r\nstockcode=" + stockInfo.stockCode);
		}
	}

	public void requestStopRealTimeData() {
		stopped = true;
	}

	public void clearData() {
		for (TextView tv : priceViews) {
			tv.setText("--");
		}
	}

	/** Same as clearData, for the page holding the panel. */
	public void clear() {
		clearData();
	}

	public int OnNotifyProcess(String param) {
		return 0;
	}

	private int getInstanceId() {
		try {
			return FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			return -1;
		}
	}

	@Override
	public void receive(ComponentEvent2 event) {
		if (stopped || !(event instanceof ConnectionEvent)) {
			return;
		}
		final ConnectionEvent data = (ConnectionEvent) event;
		// The views are changed inside post, so the update runs on the view's UI thread; the event
		// is captured as a final local for the runnable.
		post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < FIELDS.length; i++) {
					String[] v = data.getData(FIELDS[i]);
					int[] c = data.getDataColor(FIELDS[i]);
					priceViews[i].setText(v != null && v.length > 0 ? v[0] : "--");
					// A missing colour or -1 falls back to the theme's dark text colour. Otherwise
					// the alpha is forced opaque, so 0xff0000 becomes 0xffff0000.
					priceViews[i].setTextColor(c != null && c.length > 0 && c[0] != -1 ? 0xff000000 | c[0]
							: ThemeUtil.getColor(getContext(), R.color.text_dark_color));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String price = priceViews[(Integer) v.getTag()].getText().toString();
		// Iterating over a copy lets a listener add or remove listeners during the callback
		// without a ConcurrentModificationException.
		for (PriceSelectListener l : new ArrayList<PriceSelectListener>(listeners)) {
			l.notifySelectPrice(price);
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		request();
	}

	@Override
	public void onBackground() {
		requestStopRealTimeData();
	}

	@Override
	public void onRemove() {
		listeners.clear();
		FrameManager.release(this);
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

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValue() instanceof StockInfo2) {
			stockInfo = (StockInfo2) param.getValue();
		}
	}
}
