/*
 * Lists the trade account's holdings. request sends page 1808 to the current frame id, and receive
 * copies the four columns named in FIELDS out of the ConnectionEvent into a fresh row array. That
 * array is swapped in on the UI thread before the adapter is told to redraw. A tap builds a
 * StockInfo2 from the row's first two columns and hands it to every registered listener. The frame
 * id starts at 2605, and requestByRefreshByFrameid changes it for that request and all later ones.
 */
package com.evtanix.android.weituo.component.zxqygz;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ConnectionEvent;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockSelectListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**
 * Holdings of the trade account under a buy/sell form (2605/1808): name, code, balance and
 * available; a click hands the stock to the listeners.
 */
public class WeiTuoChicangStockListZxqygz extends ListView implements ComponentHost, AdapterView.OnItemClickListener {

	/**
	 * Data ids of the four columns, in the order each row stores them: cells 0 and 1 feed the
	 * StockInfo2 on a tap, and cells 2 and 3 are printed after 持仓 and 可用.
	 */
	private static final int[] FIELDS = { 2103, 2102, 2117, 2121 };

	private final ArrayList<StockSelectListener> listeners = new ArrayList<StockSelectListener>();
	/**
	 * Empty until the first answer, and only ever replaced as a whole on the UI thread, so the
	 * adapter never reads a half-filled array.
	 */
	private String[][] rows = new String[0][];
	private boolean inTransaction;
	private int frameId = 2605;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return rows.length;
		}

		@Override
		public Object getItem(int position) {
			return rows[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when it is a TextView; the padding is 8 dp in pixels, for
			// example 16 px at density 2.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
			String[] r = rows[position];
			tv.setText(r[0] + " " + r[1] + "    持仓 " + r[2] + "  可用 " + r[3]);
			return tv;
		}
	};

	public WeiTuoChicangStockListZxqygz(Context context) {
		super(context);
		init();
	}

	public WeiTuoChicangStockListZxqygz(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public void setInTransaction(boolean inTransaction) {
		this.inTransaction = inTransaction;
	}

	public void addItemClickStockSelectListner(StockSelectListener l) {
		// Adding the same listener twice is ignored, so each listener is told once per tap.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeItemClickStockSelectListner(StockSelectListener l) {
		listeners.remove(l);
	}

	public void initTheme() {
		setDivider(new ColorDrawable(ThemeUtil.getColor(getContext(), R.color.list_divide_color)));
		setDividerHeight(1);
	}

	public void requestByRefresh() {
		request();
	}

	public void requestByRefreshByFrameid(int frameId) {
		this.frameId = frameId;
		request();
	}

	@Override
	public void request() {
		int id = -1;
		try {
			id = FrameManager.getInstanceId(this);
		} catch (InstanceIdException e) {
			e.printStackTrace();
		}
		AppHolder.sendRequestWithParam(frameId, 1808, id, "");
	}

	@Override
	public void receive(ComponentEvent2 event) {
		if (event instanceof ConnectionEvent) {
			ConnectionEvent data = (ConnectionEvent) event;
			// One row per reported row, and a negative count gives an empty list. Every cell gets
			// a string, with "" where a column is missing or shorter than the row count, so
			// getView never prints null.
			final String[][] r = new String[Math.max(data.getRowCount(), 0)][FIELDS.length];
			for (int c = 0; c < FIELDS.length; c++) {
				String[] col = data.getData(FIELDS[c]);
				for (int i = 0; i < r.length; i++) {
					r[i][c] = col != null && i < col.length && col[i] != null ? col[i] : "";
				}
			}
			post(new Runnable() {
				@Override
				public void run() {
					// Assigned inside the posted task, so the array swap and notifyDataSetChanged
					// happen together on the UI thread.
					rows = r;
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	public void onRemove() {
		listeners.clear();
		FrameManager.release(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StockInfo2 stock = new StockInfo2(rows[position][0], rows[position][1]);
		// Iterates over a copy, so a listener may add or remove listeners while being notified
		// without a ConcurrentModificationException.
		for (StockSelectListener l : new ArrayList<StockSelectListener>(listeners)) {
			l.notifySelectStock(stock);
		}
	}
}
