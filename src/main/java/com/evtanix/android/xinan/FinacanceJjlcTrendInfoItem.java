/*
 * A fund item variant that keeps its detail area visible and turns the response into a trend
 * chart. parseData parses the text into TrendData, wraps it in a TrendChartAdapter set on a new
 * ChartView, and posts a ChartRefreshTask to this view's message queue.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.optimize.ChartDataSource;
import com.evtanix.optimize.ChartRefreshTask;
import com.evtanix.optimize.TrendChartAdapter;
import com.evtanix.optimize.TrendData;

public class FinacanceJjlcTrendInfoItem extends FinanceJjlcInfoItem {

	private ChartDataSource adapter;
	private ChartView chartView;

	public FinacanceJjlcTrendInfoItem(Context context) {
		super(context);
	}

	public FinacanceJjlcTrendInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FinacanceJjlcTrendInfoItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public static ChartView getChartView(FinacanceJjlcTrendInfoItem item) {
		return item.chartView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Undoes the GONE set by the base initViews, so the details show until the toggle next
		// changes.
		detailLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void parseData(String data) {
		TrendData tempData = TrendData.parse(data);

		// A new chart and adapter are built for every response and replace the previous ones.
		chartView = new ChartView(getContext());
		adapter = new TrendChartAdapter();
		adapter.setData(tempData);
		chartView.setAdapter(adapter);
		post( new ChartRefreshTask(this));

	}

	@Override
	public void setToggle() {
		// Toggling fires onCheckedChanged, which updates detail visibility and notifies the item
		// listener.
		toggleButton.toggle();
	}
}
