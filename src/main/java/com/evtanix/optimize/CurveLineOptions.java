/*
 * Holds the settings for one drawn line. Most fields have only getters, so they keep their
 * defaults unless a constructor or one of the few setters changes them.
 */
package com.evtanix.optimize;

/**
 * How one line is built and shown: the series it reads (the last index gives the value), line
 * type (0 line, 1 candle from open/high/low/close indexes, 2 bars), label and format flags, and
 * the indicator params the line is computed with.
 */
public class CurveLineOptions {
    private int lineType;
    /**
     * Without a constructor argument the line reads series 1 alone.
     */
    private int[] seriesIndexes = new int[] { 1 };
    private int[] klineIds;
    private int[] requestKlineIds;
    private int[] params;
    private int[] periods;
    private String[] paramKeys;
    private String periodKey;
    private String label;
    private String lastLabel;
    private String unit;
    private String[] lineColors;
    /**
     * Defaults are two decimals and a divisor of 1, so a value shows unchanged unless these are
     * set.
     */
    private int scale = 2;
    private float divisor = 1.0f;
    private boolean percent, signed, changeValue, timeValue, singleValue, hideLabel, fixedColor, fixedLabelColor, useConfigScale;

    public CurveLineOptions() {
    }
    /**
     * The arrays are kept as given, not copied, so later edits to them change this line; a null
     * seriesIndexes replaces the default {1} with null.
     */
    public CurveLineOptions(int lineType, int[] seriesIndexes, String label, String[] colors) {
        this.lineType = lineType;
        this.seriesIndexes = seriesIndexes;
        this.label = label;
        this.lineColors = colors;
    }
    public int getLineType() { return lineType; }
    public int[] getSeriesIndexes() { return seriesIndexes; }
    public int[] getKlineIds() { return klineIds; }
    public void setKlineIds(int[] ids) { klineIds = ids; }
    public void setRequestKlineIds(int[] ids) { requestKlineIds = ids; }
    public int[] getRequestKlineIds() { return requestKlineIds; }
    /**
     * Stored by reference; getParams and getPeriods can hand back this same array.
     */
    public void setParams(int[] p) { params = p; }
    public int[] getParams() { return params; }
    /**
     * Falls back to params while periods is null, so a line set up only with setParams reports
     * those values as its periods.
     */
    public int[] getPeriods() { return periods != null ? periods : params; }
    public String[] getParamKeys() { return paramKeys; }
    public void setParamKeys(String[] keys) { paramKeys = keys; }
    public String getPeriodKey() { return periodKey; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getLastLabel() { return lastLabel; }
    public String getUnit() { return unit; }
    public String[] getLineColors() { return lineColors; }
    public int getScale() { return scale; }
    public float getDivisor() { return divisor; }
    public boolean isPercent() { return percent; }
    public boolean isSigned() { return signed; }
    public boolean isChangeValue() { return changeValue; }
    public boolean isTimeValue() { return timeValue; }
    public boolean isSingleValue() { return singleValue; }
    public boolean isHideLabel() { return hideLabel; }
    public boolean isFixedColor() { return fixedColor; }
    public boolean isFixedLabelColor() { return fixedLabelColor; }
    public boolean isUseConfigScale() { return useConfigScale; }
    public void setUseConfigScale(boolean b) { useConfigScale = b; }
    /** First line color as an int, white when none is set. */
    public int getColor() {
        // Only the first entry is converted; further colors are not used here.
        return lineColors != null && lineColors.length > 0 ? ThemeUtil.parseColor(lineColors[0]) : 0xffffffff;
    }
}
