/*
 * setData does all the work once, deriving the minimum, step and x labels. The getters only return
 * those stored values, so scaling stays fixed until setData runs again.
 */
package com.evtanix.optimize;

/**
 * Scales a fund trend for ChartView: five y steps from a rounded-down minimum that cover the
 * largest value, and up to five x columns labelled with dates (MM-dd) taken evenly along the data.
 */
public class TrendChartAdapter implements ChartDataSource {

	private static final int Y_COUNT = 5;
	private static final int MAX_X_COUNT = 5;
	private TrendData data = new TrendData();
	private float min;
	private float step = 1;
	private String[] labels = new String[0];

	@Override
	public void setData(TrendData data) {
		this.data = data == null ? new TrendData() : data;
		float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
		for (Float v : this.data.values) {
			if (v != null) {
				lo = Math.min(lo, v);
				hi = Math.max(hi, v);
			}
		}
		// With no non-null values the scale falls back to 0..1.
		if (lo > hi) {
			lo = 0;
			hi = 1;
		}
		// Example: values 1.234 to 1.567 give min 1.23 and step ceil(33.7/5)/100 = 0.07, so five
		// steps reach 1.58.
		min = (float) (Math.floor(lo * 100) / 100);
		step = (float) (Math.ceil((hi - min) * 100 / Y_COUNT) / 100);
		if (step <= 0) {
			step = 0.01f;
		}
		int n = this.data.dates.size();
		// There are always at least two columns, so the divisor below is never zero; with 10 dates
		// the columns take indices 0, 2, 5, 7, 9.
		int columns = Math.max(Math.min(n, MAX_X_COUNT), 2);
		labels = new String[columns];
		for (int i = 0; i < columns; i++) {
			int idx = n == 0 ? -1 : Math.round(i * (n - 1) / (float) (columns - 1));
			String d = idx < 0 ? "" : this.data.dates.get(idx);
			labels[i] = d != null && d.length() == 8 ? d.substring(4, 6) + "-" + d.substring(6) : d;
		}
	}

	@Override
	public boolean isEmpty() {
		// Fewer than two points cannot form a line, so the chart counts as empty.
		return data.values.size() < 2;
	}

	@Override
	public int getDataLength() {
		return data.values.size();
	}

	@Override
	public Float getValue(int index) {
		return index >= 0 && index < data.values.size() ? data.values.get(index) : null;
	}

	@Override
	public float getMinValue() {
		return min;
	}

	@Override
	public float getYOffset() {
		return step;
	}

	@Override
	public int getYCount() {
		return Y_COUNT;
	}

	@Override
	public int getXOffset() {
		return 0;
	}

	@Override
	public int getXCount() {
		return labels.length;
	}

	@Override
	public String[] getXLabels() {
		return labels;
	}

	@Override
	public String getTopText() {
		return "单位净值";
	}

	@Override
	public String getBottomText() {
		return "日期";
	}

	@Override
	public float getWidthRatio() {
		return 0.95f;
	}

	@Override
	public float getHeightRatio() {
		return 1.0f;
	}
}
