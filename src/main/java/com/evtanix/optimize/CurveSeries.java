/*
 * Holds one data column's array with optional extra data, point colors and a time-format flag.
 * Every getter returns the stored reference.
 */
package com.evtanix.optimize;

/** One column of curve data: values, optional extra (e.g. int[] trade times), point colors. */
public class CurveSeries {
    private double[] values;
    private Object extra;
    private String[] pointColors;
    private boolean timeFormat;

    /**
     * The array is kept as given, not copied; null is accepted.
     */
    public CurveSeries(double[] values) {
        this.values = values;
    }
    public double[] getValues() {
        return values;
    }
    /**
     * Returns the same array as getValues, so edits through either one show up in the series.
     */
    public double[] getDoubleValues() {
        return values;
    }
    public void setValues(double[] values) {
        this.values = values;
    }
    public Object getExtra() {
        return extra;
    }
    public void setExtra(Object extra) {
        this.extra = extra;
    }
    public String[] getPointColors() {
        return pointColors;
    }
    public void setPointColors(String[] colors) {
        pointColors = colors;
    }
    public boolean isTimeFormat() {
        return timeFormat;
    }
    public void setTimeFormat(boolean timeFormat) {
        this.timeFormat = timeFormat;
    }
}
