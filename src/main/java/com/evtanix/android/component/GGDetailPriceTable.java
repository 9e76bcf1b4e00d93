/*
 * A two-column table of one stock's quote fields, filled from a single server response. The stock
 * arrives through parseRuntimeParam. request() then sends the ids from getFrameId and getPageId
 * together with the stock code, and receive() copies each field's first value and colour into its
 * row on the UI thread. Subclasses change the ids and the field lists by overriding the four
 * protected getters. onRemove releases the frame registration.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;

/**
 * 个股行情详情表 shown in the price dialog: one label/value row per field of the stock's quote
 * (2205/1269). The stock comes as runtime param id 1 before request().
 */
public class GGDetailPriceTable extends RelativeLayout implements ComponentLifecycle2, ComponentHost {

	/**
	 * Parallel to FIELD_NAMES: row i shows the value under FIELD_IDS[i] beside FIELD_NAMES[i], so
	 * a field is added to both arrays at the same index.
	 */
	private static final int[] FIELD_IDS = { 10, 34318, 34315, 7, 8, 9, 34312, 13, 19 };
	private static final String[] FIELD_NAMES = { "最新", "涨跌", "涨幅", "今开", "最高", "最低", "昨收", "换手", "成交额" };

	private StockInfo2 stock;
	/**
	 * One value view per field id, built by buildRows; null until inflation or the first response.
	 */
	private TextView[] valueViews;

	public GGDetailPriceTable(Context context) {
		super(context);
	}

	public GGDetailPriceTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected int getFrameId() {
		return 2205;
	}

	protected int getPageId() {
		return 1269;
	}

	protected int[] getFieldIds() {
		return FIELD_IDS;
	}

	protected String[] getFieldNames() {
		return FIELD_NAMES;
	}

	/**
	 * Rows come from the overridable getters, so a subclass with fewer fields gets fewer rows.
	 * Width 0 with weight 1 splits each row equally between label and value, and values show
	 * placeholders until data arrives.
	 */
	private void buildRows() {
		LinearLayout rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		valueViews = new TextView[getFieldIds().length];
		for (int i = 0; i < valueViews.length; i++) {
			LinearLayout row = new LinearLayout(getContext());
			TextView label = new TextView(getContext());
			label.setText(getFieldNames()[i]);
			valueViews[i] = new TextView(getContext());
			valueViews[i].setText("--");
			row.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			row.addView(valueViews[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			rows.addView(row);
		}
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		if (param != null && param.getValue() instanceof StockInfo2) {
			stock = (StockInfo2) param.getValue();
		}
	}

	@Override
	public void request() {
		// Without a non-empty code nothing is sent and the placeholders stay.
		if (stock == null || stock.stockCode == null || stock.stockCode.length() == 0) {
			return;
		}
		int id = 0;
		// If no instance id is found, the trace is printed and the request goes out with id 0.
		try {
			id = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		// The parameter text begins with a line break, e.g. code 600000 gives
		// "\r\nstockcode=600000".
		AppHolder.sendRequestWithParam(getFrameId(), getPageId(), id, "\r\nstockcode=" + stock.stockCode);
	}

	@Override
	public void receive(ComponentEvent2 event) {
		if (!(event instanceof ConnectionEvent)) {
			return;
		}
		final ConnectionEvent data = (ConnectionEvent) event;
		// Views are touched only on the UI thread, so the update is posted there, and the event is
		// kept final for the runnable.
		post(new Runnable() {
			@Override
			public void run() {
				// Covers a table created in code, where onFinishInflate never ran and no rows
				// exist yet.
				if (valueViews == null) {
					buildRows();
				}
				for (int i = 0; i < valueViews.length; i++) {
					String[] v = data.getData(getFieldIds()[i]);
					int[] c = data.getDataColor(getFieldIds()[i]);
					// A field that is missing from the response, or whose first value is empty,
					// keeps its previous text and colour.
					if (v != null && v.length > 0 && v[0] != null) {
						valueViews[i].setText(v[0]);
						if (c != null && c.length > 0) {
							valueViews[i].setTextColor(AppUtils.getColor(c[0], getContext()));
						}
					}
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Rows exist from inflation on, so placeholders show before any data arrives.
		buildRows();
	}

	@Override
	public void onRemove() {
		FrameManager.release(this);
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
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
