/*
 * Defines what a chart's data provider supplies: setData takes a TrendData, and the getters then
 * give the values, y scale, x grid, labels, titles and size ratios the chart is drawn from.
 */
package com.evtanix.optimize;

/**
 * Data and scale of a ChartView: values (null = gap), the y range (minimum, ycount steps of
 * yoffset), the x grid (xcount columns and their labels), the titles and the share of the view
 * the chart takes.
 */
public interface ChartDataSource {

	void setData(TrendData data);

	boolean isEmpty();

	int getDataLength();

	/**
	 * A null result marks a gap at that index, not a zero value.
	 */
	Float getValue(int index);

	float getMinValue();

	float getYOffset();

	int getYCount();

	int getXOffset();

	int getXCount();

	String[] getXLabels();

	String getTopText();

	String getBottomText();

	float getWidthRatio();

	float getHeightRatio();
}
